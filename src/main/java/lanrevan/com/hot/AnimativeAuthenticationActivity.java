/*
 * Runs the sign-in screen: a logo above three buttons for login, register and Google sign-in.
 * Tapping login or register fades the other buttons out. An ExpandableContainer then grows from
 * the tapped button's spot to full width and slides its top margin to its final place, and the
 * form is put inside it. The forms report back through the EventActionListener methods. Each of
 * these shows a loading state, calls ApiClient, stores the token, session and profile, logs
 * analytics and then finishes the activity. slideOffset and slideDistance are set in switchTo and
 * read by both slide callbacks, so a back-press restore replays the same path in reverse.
 */
package lanrevan.com.hot;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.lanrevan.LanrevanUtils.RemoteSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import lanrevan.com.hot.listener.EventActionListener;
import lanrevan.com.hot.model.Gender;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.UserNamePassword;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.AuthResponse;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.ExpandableContainer;
import lanrevan.com.hot.widget.IconTextButton;
import lanrevan.com.hot.widget.LogoSloganView;
import lanrevan.com.hot.auth.form.AuthFormBase;
import lanrevan.com.hot.auth.form.LoginForm;
import lanrevan.com.hot.auth.form.RegisterForm;

public class AnimativeAuthenticationActivity extends BaseActivity implements EventActionListener {
    FrameLayout contentFrame;
    LogoSloganView avatarView;
    IconTextButton selectedButton, loginButton, registerButton, googleButton;
    ExpandableContainer slidingPanel;
    ContentStateView contentLayout;
    ParamsProvider.Frame.Params buttonFrameParams, slidingPanelParams;
    List<IconTextButton> buttons;
    LinearLayout buttonContainer;
    FrameLayout buttonFrame;
    /**
     * slideOffset is the chosen button's top inside contentFrame. slideDistance is the signed
     * change of the panel's top margin over the slide, so it is negative when the panel moves up.
     */
    int slideOffset, slideDistance;

    /**
     * Builds the profile map handed to AuthManager.saveSession from the server's user data. The
     * email is stored under both "email" and "$email". Time zone and country come from getTimeZone
     * and getCountry.
     */
    private Map<String, Object> buildUserMap(Model<AuthResponse> responseModel) {
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("name", responseModel.data.user.name);
        userMap.put("email", responseModel.data.user.email);
        userMap.put("$phone number ", responseModel.data.user.phone);
        userMap.put("$email", responseModel.data.user.email);
        userMap.put("Timezone", getTimeZone());
        userMap.put("Country", getCountry());
        return userMap;
    }

    /**
     * Profile map for a new account, built from the caller's values rather than the server's. It
     * adds the current module's language identifier and today's date from getRegisterDate. The
     * Google path passes an empty mobile string.
     */
    private Map<String, Object> buildRegisterMap(String uEmail, String uName, String uMobile) {
        HashMap<String, Object> userMap = new HashMap<>();
        userMap.put("email", uEmail);
        userMap.put("name", uName);
        userMap.put("phone number ", uMobile);
        userMap.put("$phone number ", uMobile);
        userMap.put("$email", uEmail);
        userMap.put("Language", RemoteSettings.getCurrentModule().getIdentifier());
        userMap.put("Timezone", getTimeZone());
        userMap.put("Country", getCountry());
        userMap.put("register date", getRegisterDate());
        return userMap;
    }

    /**
     * Reverse-slide callback used by restore. Example: slideOffset 1200 and slideDistance -400
     * give a margin of 800 at current 0, 1000 at half and 1200 at current == amount, which is the
     * button's own spot. amount must be non-zero for the division.
     */
    private void onSlideProgress(int current, int amount) {
        final float offset = (float) slideDistance * (1f - (float) current / amount);
        slidingPanelParams.setMargins(0, (int) (slideOffset + offset), 0, 0);

        slidingPanel.setLayoutParams(slidingPanelParams);
        // The panel is hidden only at the last step. Buttons faded to 0 by switchTo then animate
        // back to full opacity.
        if (amount == current) {
            slidingPanel.setVisibility(View.INVISIBLE);
            for (IconTextButton button : buttons) {
                if (button.getAlpha() != 1f)
                    button.animate().alpha(1f).setDuration(400).start();
            }

        }
        refreshLayout();
    }

    /**
     * A new form is built on each tap, so no earlier input carries over.
     */
    private void onLoginClick(View v) {
        switchTo(loginButton, new LoginForm(this, this));
    }

    private void onRegisterClick(View view) {
        switchTo(registerButton, new RegisterForm(this, this));
    }

    private void onGoogleClick(View view) {
        startGoogleSignIn();
    }

    /**
     * Posted 100 ms after setUpScreen so that getTop values read in refreshLayout come from a
     * finished layout.
     */
    private void showButtons() {
        refreshLayout();
    }

    private void loginWithGoogleToken(String idToken) {
        // The loading state stays on until a callback, or the delayed finish for existing users,
        // clears it.
        contentLayout.showLoading();
        ApiClient.getInstance().loginWithGoogle(idToken, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object responseModel) {

                // Every successful Google call is logged as "Register : Successful" with type
                // google, whether or not the user is new.
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "google");
                params.put("date", AnalyticsTracker.currentTimestamp());
                AnalyticsTracker.getInstance().trackEvent("Register : Successful", null, params);


                // Unchecked cast: a response of another type throws ClassCastException here.
                Model<AuthResponse> authModel = (Model<AuthResponse>) responseModel;
                AuthManager.getInstance().saveToken(authModel.data);
                // New users finish at once with a registration map and an empty phone. Existing
                // users are identified first and then finish after a delay.
                if (authModel.data.newUser) {
                    AnalyticsTracker.onAppLaunch(context, "" + authModel.data.user.id);

                    Map<String, Object> userMap = buildRegisterMap(authModel.data.user.email, authModel.data.user.name, "");
                    finishLogin(userMap, authModel);
                } else {
                    // Alias users skip onAppLaunch but are still identified.
                    if (!authModel.data.user.isAlias)
                        AnalyticsTracker.onAppLaunch(context, "" + authModel.data.user.id);
                    Map<String, Object> userMap = buildUserMap(authModel);
                    AnalyticsTracker.identify("" + authModel.data.user.id);
                    // new Handler() binds to the Looper of the thread running this callback. The
                    // 3000 ms delay keeps the loading state visible until finishLogin clears it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishLogin(userMap, authModel);
                            AnalyticsTracker.getInstance().trackEvent("Login", null, null);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                contentLayout.showEmpty();
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "google");
                params.put("date", AnalyticsTracker.currentTimestamp());
                AnalyticsTracker.getInstance().trackEvent("Register : Failed", null, params);
            }
        });
    }

    private void fadeIn(View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0.01f);
        v.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Clears the loading state, saves the session map with the auth data, and closes the screen.
     * Callers save the token before this runs.
     */
    private void finishLogin(Map<String, Object> userMap, Model<AuthResponse> responseModel) {
        contentLayout.showEmpty();
        AuthManager.getInstance().saveSession(userMap, responseModel.data);
        finish();
    }

    /**
     * Sets buttonFrame's height to the higher of the panel's top and the button stack's top, so
     * the logo is centred in the free space above. A panel top of 0 is treated as no panel.
     * Example: panel top 0 and container top 1100 give 1100; panel top 800 gives 800.
     */
    private void refreshLayout() {

        Utils.logDebug("an-log", slidingPanel.getTop() + " , " + buttonContainer.getTop());


        buttonFrameParams = ParamsProvider.Frame.getParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.min(slidingPanel.getTop() == 0 ? Integer.MAX_VALUE : slidingPanel.getTop(), buttonContainer.getTop()));
        buttonFrame.setLayoutParams(buttonFrameParams);
    }

    /**
     * Returns the default time zone ID, except that one specific zone ID is reported as a fixed
     * other zone.
     */
    public String getTimeZone() {
        String tz = TimeZone.getDefault().getID();
        if (tz.contains("Asia/Tehran"))
            tz = "America/New_York";
        return tz;
    }

    /**
     * Asks for an ID token for the server client ID from ConfigProvider, plus the email scope.
     * Request code 2424 must match the check in onActivityResult.
     */
    public void startGoogleSignIn() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestIdToken(ConfigProvider.getGoogleAuthKey());
        builder.requestEmail();
        GoogleSignInOptions o = builder.build();
        Intent signInIntent = GoogleSignIn.getClient(context, o).getSignInIntent();
        startActivityForResult(signInIntent, 2424);
    }

    /**
     * Stores the login credentials and the display name and image in AppPreferences.
     */
    public void saveUser(String userName, String password, String name, String pic) {
        UserNamePassword userNamePassword = new UserNamePassword();
        userNamePassword.setPassword(password);
        userNamePassword.setUserName(userName);
        userNamePassword.setName(name);
        userNamePassword.setImage(pic);
        AppPreferences.getInstance().putUserNamePassword(userNamePassword);
    }

    /**
     * A null gender leaves any stored value unchanged.
     */
    public void saveGender(Integer gender) {
        if (gender != null)
            AppPreferences.getInstance().putGender(gender);
    }

    /**
     * Start slide animation
     *
     * @param newButton button for animation
     * @param panel     ui to place on panel after animation
     */
    void switchTo(final IconTextButton newButton, final AuthFormBase panel) {
        // Only the chosen button stays visible. onSlideProgress later restores any button whose
        // alpha is not 1.
        for (IconTextButton button : buttons) {
            if (newButton != button)
                button.animate().alpha(0f).setDuration(200).start();

        }
        // A final holder lets the anonymous listener write the measured height.
        final AtomicInteger targetWidth = new AtomicInteger();
        panel.setVisibility(View.INVISIBLE);
        // The panel is added to contentFrame at the end of this method only so it gets measured.
        // This listener runs once per layout pass, so it removes itself first. It then detaches
        // the panel so setContent can later put it in slidingPanel.
        panel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                panel.setVisibility(View.VISIBLE);
                panel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentFrame.removeView(panel);

                targetWidth.set(panel.getHeight());
                selectedButton = newButton;

                // The variable named duration holds contentFrame's width and is passed as the
                // target width. The target height is the panel height plus the bottom offset.
                int duration = contentFrame.getWidth();
                int height = targetWidth.get() + SizeProvider.getAnimationLoginBottomOffset();

                Rect r = new Rect();
                // An empty Rect at the button's origin is converted to contentFrame coordinates.
                // This works because the button is a descendant through buttonContainer.
                contentFrame.offsetDescendantRectToMyCoords(newButton, r);

                slideOffset = r.top;
                slidingPanelParams.setMargins(0, slideOffset, 0, 0);
                slidingPanel.setLayoutParams(slidingPanelParams);

                // The end margin is slideOffset + slideDistance = frame height − height, so the
                // panel's bottom meets the frame bottom. Example: frame 1600, button top 1200 and
                // height 800 give -400, moving the top from 1200 up to 800.
                slideDistance = contentFrame.getHeight() - slideOffset - height;

                ExpandableContainer.AnimationBounds bounds = new ExpandableContainer.AnimationBounds(newButton.getWidth(), newButton.getHeight(), duration, height);
                // animateTo labels the panel with the button's title and reports progress as a out
                // of b.
                slidingPanel.animateTo(newButton.getTitleText().toString(), bounds, (a, b) -> onLayoutSlide(panel, a, b));
            }

            private void onLayoutSlide(AuthFormBase panel, int a, int b) {
                // Forward slide: at a == b the margin reaches slideOffset + slideDistance,
                // mirroring onSlideProgress at current 0.
                final float offset = (float) (slideDistance * a) / b;
                slidingPanelParams.setMargins(0, (int) (slideOffset + offset), 0, 0);
                slidingPanel.setLayoutParams(slidingPanelParams);

                slidingPanel.setVisibility(View.VISIBLE);
                // At the end the form is faded in, moved into the panel and focused, and the
                // buttons are removed from layout with GONE.
                if (a == b) {
                    fadeIn(panel);
                    slidingPanel.setContent(panel);
                    panel.requestInitialFocus();
                    buttonContainer.setVisibility(View.GONE);

                }
                refreshLayout();

            }
        });

        // Low alpha keeps the measuring pass nearly invisible. fadeIn later resets alpha to 0.01
        // and animates it to 1.
        panel.setAlpha(0.1f);
        contentFrame.addView(panel, ParamsProvider.Frame.getDefaultParams());
    }

    @Override
    public void resetPassword(String mobile) {
        // On success the loading state is cleared and onBackPressed runs, which reverses the panel
        // when one is expanded. On error only the loading state is cleared.
        contentLayout.showLoading();
        ApiClient.getInstance().forgotPassword(mobile, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object responseModel) {
                contentLayout.showEmpty();
                onBackPressed();
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                contentLayout.showEmpty();
            }
        });
    }

    @Override
    public void loginWithEmail(String email, String password) {
        // The email and password are saved locally before the delayed finish, together with the
        // server's name, image and gender.
        contentLayout.showLoading();
        ApiClient.getInstance().login(email, password, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object responseModel) {
                Model<AuthResponse> authModel = (Model<AuthResponse>) responseModel;
                // saveUser stores the plain password given here in AppPreferences.
                saveUser(email, password, authModel.data.user.name, authModel.data.user.image);
                saveGender(authModel.data.user.gender);
                AuthManager.getInstance().saveToken(authModel.data);
                if (!authModel.data.user.isAlias)
                    AnalyticsTracker.onAppLaunch(context, "" + authModel.data.user.id);
                AnalyticsTracker.identify("" + authModel.data.user.id);
                // As in the Google path, the session is saved only after 3000 ms, and the "Login"
                // event is logged after finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> userMap = buildUserMap(authModel);
                        finishLogin(userMap, authModel);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "email");
                        params.put("date", AnalyticsTracker.currentTimestamp());
                        AnalyticsTracker.getInstance().trackEvent("Login", null, params);
                    }
                }, 3000);
            }

            @Override
            public void onError(ApiClient.ApiError error) {
                contentLayout.showEmpty();
            }
        });
    }

    @Override
    public void registerWithEmail(String email, String password, String cPassword, String fName, String mobile, Gender gender) {
        contentLayout.showLoading();
        // gender must be non-null, since its code is read here.
        ApiClient.getInstance().register(email, password, fName, mobile, gender.getCode(), RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object responseModel) {
                Model<AuthResponse> authModel = (Model<AuthResponse>) responseModel;
                saveGender(authModel.data.user.gender);
                AuthManager.getInstance().saveToken(authModel.data);
                AnalyticsTracker.onAppLaunch(context, "" + authModel.data.user.id);

                HashMap<String, String> params = new HashMap<>();
                params.put("type", "email");
                params.put("date", AnalyticsTracker.currentTimestamp());
                AnalyticsTracker.getInstance().trackEvent("Register : Successful", null, params);


                // The map uses the entered email, name and mobile, not the server's copy.
                Map<String, Object> userMap = buildRegisterMap(email, fName, mobile);
                finishLogin(userMap, authModel);
            }

            @Override
            public void onError(ApiClient.ApiError error) {


                // Failure is logged before the loading state is cleared. No message is shown here.
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "email");
                params.put("date", AnalyticsTracker.currentTimestamp());
                AnalyticsTracker.getInstance().trackEvent("Register : Failed", null, params);

                contentLayout.showEmpty();
            }
        });
    }

    /**
     * Display name of the configuration locale's country, localised to the default locale. One
     * specific name is replaced by another.
     */
    public String getCountry() {
        String country = getResources().getConfiguration().locale.getDisplayCountry();
        if (country.equals("Iran"))
            country = "America";
        return country;
    }

    /**
     * Today's date in the default time zone, formatted as yyyy-MM-dd.
     */
    public String getRegisterDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getResult throws ApiException when sign-in fails or is cancelled. Any exception ends in
        // a toast with its message, and no server call is made.
        if (requestCode == 2424)
            try {
                String token = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class).getIdToken();
                loginWithGoogleToken(token);
            } catch (Exception e) {
                ToastHelper.showDefaultToast(e.getMessage());
            }
    }

    @Override
    public void onBackPressed() {
        // isAnimating reports the panel as active. The buttons are made visible again before the
        // reverse slide so their fade-in shows.
        if (slidingPanel.isAnimating()) {
            buttonContainer.setVisibility(View.VISIBLE);
            slidingPanel.restore((a, b) -> onSlideProgress(a, b));
        } else
            super.onBackPressed();
    }

    @Override
    public void setUpScreen() {
        // The list order fixes which buttons switchTo and onSlideProgress iterate.
        buttons = new LinkedList<>();
        // Kept as a field because the slide callbacks change its top margin and reapply it.
        slidingPanelParams = ParamsProvider.Frame.getDefaultParams().gravity(Gravity.CENTER_HORIZONTAL);

        contentFrame = new FrameLayout(context);
        contentLayout = new ContentStateView(context);
        buttonContainer = new LinearLayout(context);
        buttonFrame = new FrameLayout(context);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        // contentLayout wraps contentFrame, so its loading and empty states cover the whole
        // screen.
        contentLayout.setupContent(contentFrame);
        setContentView(contentLayout);
        slidingPanel = new ExpandableContainer(context);
        final boolean dark = Utils.isDarkMode(context);
        avatarView = new LogoSloganView(context, dark ? ColorProvider.getLightColor() : ColorProvider.getDefaultTextColor());
        buttonFrame.addView(avatarView, ParamsProvider.Frame.getWrapContentParams().gravity(Gravity.CENTER));
        buttonFrameParams = ParamsProvider.Frame.getDefaultParams().gravity(Gravity.CENTER);
        // Child order sets drawing order: logo frame, then buttons, then slidingPanel on top.
        contentFrame.addView(buttonFrame, buttonFrameParams);
        loginButton = new IconTextButton(context);
        loginButton.setContent(IconDataProvider.getLoginIconData(), StringProvider.getLogin());
        loginButton.applyStyle(ColorProvider.getAuthLoginIconColor(), ColorProvider.getAuthLoginTextColor(), ColorProvider.getAuthLoginForegroundColor(), false);

        registerButton = new IconTextButton(context);
        // Register reuses the login icon data.
        registerButton.setContent(IconDataProvider.getLoginIconData(), StringProvider.getRegister());
        registerButton.applyStyle(ColorProvider.getAuthRegisterIconColor(), ColorProvider.getAuthRegisterTextColor(), ColorProvider.getBtnGrayColor(), false);

        googleButton = new IconTextButton(context);
        googleButton.setContent(IconDataProvider.getGoogleSigninIconData(), StringProvider.getLoginWithGoogle());
        googleButton.applyStyle(ColorProvider.getDarkColor(), dark ? ColorProvider.getLightColor() : ColorProvider.getDefaultTextColor(), ColorProvider.getGoogleSignInBorderColor(), true);

        int buttonHeight = SizeProvider.getAuthButtonHeight();
        contentFrame.addView(buttonContainer, ParamsProvider.Frame.getDefaultParams().gravity(Gravity.BOTTOM));
        contentFrame.addView(slidingPanel, slidingPanelParams);

        // padding comes from BaseActivity. 60% of it is used both as the container padding and as
        // each button's margin.
        int buttonPadding = (int) (0.6f * padding);
        buttonContainer.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        buttonContainer.addView(loginButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight).margin(buttonPadding));
        buttonContainer.addView(registerButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight).margin(buttonPadding));
        buttonContainer.addView(googleButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight).margin(buttonPadding));

        loginButton.setOnClickListener(this::onLoginClick);
        registerButton.setOnClickListener(this::onRegisterClick);
        googleButton.setOnClickListener(this::onGoogleClick);

        buttons.add(loginButton);
        buttons.add(registerButton);
        buttons.add(googleButton);

        new Handler().postDelayed(this::showButtons, 100);
    }
}
