/*
 * Base screen for the app's activities: it does window and system setup, then gates entry in
 * checkLanguageAndStart. It shows the language intro until a language is stored, asks for login
 * when a subclass requires it, and finally calls the subclass's setUpScreen and starts the
 * walkthrough presenter. onCreate runs this setup only when LocalizationSettings.enabled is false;
 * otherwise it is left to onPreparationFinished. The status bar style switches between light,
 * dark, transparent and hidden as screens change. The walkthrough presenter is fed every touch and
 * follows the resume/stop lifecycle.
 */
package lanrevan.com.hot;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanrevan.LanrevanUtils.ProgressActivity;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import lanrevan.com.hot.chooselanguage.intro.LanguageIntroView;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.ui.screen.walkthrough.WalkThroughActivity;
import lanrevan.com.hot.ui.screen.walkthrough.data.WalkThroughPresenter;
import lanrevan.com.hot.util.AppContextHolder;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.LocalizationHelper;
import lanrevan.com.hot.util.LocalizationSettings;
import lanrevan.com.hot.util.ScreenInfo;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;

public abstract class BaseActivity extends ProgressActivity {

    /**
     * Simple name of the runtime subclass, passed to the walkthrough presenter to identify the
     * screen.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Set to this in initSystemConfig and null until then, so the login request and subclass
     * setUpScreen code that use it must run after that call.
     */
    protected BaseActivity context;
    /**
     * Read from SizeProvider in initSystemConfig for use in subclass layouts.
     */
    protected int padding, halfPadding;
    /**
     * Created by showWalkThrough; it stays null on WalkThroughActivity and on screens that never
     * reach that call, so every use is null-checked.
     */
    private WalkThroughPresenter walkThroughController;

    /**
     * Subclasses pick one through getAccessLevel; any value other than OPEN makes
     * checkLanguageAndStart go through AuthManager.requireLogin first.
     */
    protected enum AccessLevel {OPEN, AUTHORIZED_ONLY, SUBSCRIBED_ONLY}

    public enum StatusBarStyle {LIGHT, DARK, TRANSPARENT, HIDE}

    /**
     * Builds the subclass's content; called only after the language check passes and, where
     * required, after a successful login.
     */
    public abstract void setUpScreen();

    /**
     * Deferred startup path. Fullscreen flags are applied only when no full-screen progress was
     * shown, since Android accepts requestWindowFeature only before content is added.
     */
    @Override
    public void onPreparationFinished(boolean didShowFullScreenProgress) {
        if (isFullscreenMode() && !didShowFullScreenProgress) {
            setupWindowFlags();
        }

        initSystemConfig();
        checkLanguageAndStart();
        // Runs after checkLanguageAndStart, so on the intro path it replaces the TRANSPARENT style
        // the check has just set with one matching the system theme.
        setStatusBarStyle(lanrevan.com.hot.util.Utils.isDarkMode(this) ?
                StatusBarStyle.DARK : StatusBarStyle.LIGHT);
    }

    /**
     * A missing current language or missing stored flag sends the user to the intro, whose
     * callback calls this method again. The screen therefore starts only once both are present.
     * The intro is posted 100 ms later on a new Handler for the current thread's looper.
     */
    private void checkLanguageAndStart() {
        if (LocalizationHelper.getCurrentLanguageCode() == null ||
                AppPreferences.getInstance().getString("language_set_db_key") == null) {
            setStatusBarStyle(StatusBarStyle.TRANSPARENT);
            new Handler().postDelayed(this::showSplashScreen, 100);
        } else if (getAccessLevel().equals(AccessLevel.OPEN)) {
            setUpScreen();
            showWalkThrough();
        } else {
            // Uses context, so initSystemConfig must already have run; on failure the activity
            // closes without building any content.
            AuthManager.getInstance().requireLogin(context, new AuthManager.Callback() {
                @Override
                public void onSuccess() {
                    setUpScreen();
                    showWalkThrough();
                }

                @Override
                public void onFailure() {
                    finish();
                }
            }, true);
        }
    }

    /**
     * Analytics is initialised on every setup. Display metrics are captured only while ScreenInfo
     * has no width stored, and later activities reuse them.
     */
    private void initSystemConfig() {
        AnalyticsTracker.init(AppContextHolder.getApplication());

        if (lanrevan.com.hot.util.ScreenInfo.getScreenWidth() == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            lanrevan.com.hot.util.ScreenInfo.setMetrics(metrics);
        }

        context = this;
        padding = SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();
    }

    /**
     * Subclasses return true to get a title-less fullscreen window; it is read before any content
     * is set.
     */
    protected boolean isFullscreenMode() {
        return false;
    }

    private void setupWindowFlags() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Used only for the HIDE style: content draws behind the system bars, and both the status and
     * navigation bars are hidden.
     */
    private void setupLayoutFlags() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), decorView);
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        windowInsetsController.setSystemBarsBehavior(2);
    }

    /**
     * Each touch is reported to the walkthrough presenter before normal dispatch; the event itself
     * is never consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (walkThroughController != null) walkThroughController.onTouch();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Default lets the screen open without login; override it to require authorization.
     */
    protected AccessLevel getAccessLevel() {
        return AccessLevel.OPEN;
    }

    /**
     * Shows an error toast and returns true; LiveVideoActivity finishes when it gets true.
     */
    protected boolean validateInput() {
        ToastHelper.showErrorToast("INVALID");
        return true;
    }

    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The first entry of LocalizationHelper.getLanguages() becomes the current language, so that
     * list must not be empty. The intro view is sized to the stored screen height.
     */
    private void showSplashScreen() {
        LocalizationHelper.setCurrentLanguage(LocalizationHelper.getLanguages().get(0));

        LanguageIntroView languageIntroView = new LanguageIntroView(this, ScreenInfo.getScreenHeight(), new LanguageIntroView.Callback() {
            @Override
            public void onFinished() {
                setStatusBarStyle(StatusBarStyle.LIGHT);
                checkLanguageAndStart();
            }
        });
        setContentView(languageIntroView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initLanrevan runs before super.onCreate, and only in localization mode.
        if (LocalizationSettings.enabled) Utils.initLanrevan();
        super.onCreate(savedInstanceState);
        // Outside localization mode, setup runs immediately in the same order as
        // onPreparationFinished, but without the theme-based status bar style.
        if (!LocalizationSettings.enabled) {
            if (isFullscreenMode()) {
                setupWindowFlags();
            }

            initSystemConfig();
            checkLanguageAndStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locale is reapplied on every resume, so a language changed on another screen takes
        // effect when this one returns.
        Utils.applyLocale(this);
        if (walkThroughController != null) walkThroughController.startTouchListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (walkThroughController != null) {
            walkThroughController.clearTouchListener();
        }
    }

    /**
     * Does nothing on WalkThroughActivity itself. Elsewhere, each call replaces the presenter and
     * loads its data, keyed by the screen's class name.
     */
    public void showWalkThrough() {
        if (!(this instanceof WalkThroughActivity)) {
            walkThroughController = new WalkThroughPresenter(tag, this);
            walkThroughController.loadWalkThroughData();
        }
    }

    /**
     * LIGHT on API 23+ uses the light colour with the light-status-bar flag for dark icons. LIGHT
     * below API 23 falls to the else branch and gets the dark colour with no flags. TRANSPARENT
     * lays content under the status bar, and HIDE skips colour handling entirely.
     */
    protected void setStatusBarStyle(StatusBarStyle style) {
        int navbarColor;
        int uiFlag = 0;
        if (style.equals(StatusBarStyle.HIDE)) {
            setupLayoutFlags();
            return;
        } else if (style.equals(StatusBarStyle.TRANSPARENT)) {
            navbarColor = ColorProvider.getTransparent();
            uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else if (style.equals(StatusBarStyle.LIGHT) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            navbarColor = ColorProvider.getLightStatusBarColor();
            uiFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiFlag);
        } else {
            navbarColor = ColorProvider.getDarkStatusBarColor();
        }

        getWindow().setStatusBarColor(navbarColor);
        // Set last, so this value replaces any earlier visibility flags, including clearing them
        // to 0 for the dark style.
        getWindow().getDecorView().setSystemUiVisibility(uiFlag);
    }
}
