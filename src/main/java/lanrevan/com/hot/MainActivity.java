/*
 * Hosts the main screen: a content frame, a divider and a four-item bottom menu stacked
 * vertically. setUpScreen runs startup work (push app id, notification dialog, analytics, deep
 * link), reads the starting tab and the inner tab and category from intent extras, builds the
 * layout and selects the starting tab. Each selection asks the private TabProvider for a new view,
 * and showContent puts it in the frame as currentView. Tab 2 first requires login, and a failed
 * login reverts the selection or finishes the activity. currentView also receives activity results
 * and back presses when it implements the matching interfaces. Logged-in users may see a
 * verification sheet and, on resume, a gender dialog.
 */
package lanrevan.com.hot;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanrevan.com.hot.dialog.JoinGenderDialog;
import lanrevan.com.hot.listener.BackPressHandler;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.TrainingTabEntities;
import lanrevan.com.hot.model.Verify;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.verify.VerifyBottomSheet;
import lanrevan.com.hot.verify.VerifyItem;
import lanrevan.com.hot.verify.VerifyType;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.DeepLinkHandler;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.ScreenInfo;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.AuthResponse;
import lanrevan.com.hot.widget.BottomMenu;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.views.notification.NotificationDialog;
import lanrevan.com.hot.more.MoreTabView;
import lanrevan.com.hot.more.PicksTab;
import lanrevan.com.hot.more.ProfileTab;
import lanrevan.com.hot.more.TrainingTab;

public class MainActivity extends BaseActivity {

    private final String tag = this.getClass().getSimpleName();
    LinearLayout rootLayout;
    BottomMenu tabBar;
    FrameLayout contentFrame;
    /**
     * The view now in the frame. It is the target for forwarded activity results and back presses.
     */
    View currentView;
    TabProvider tabProvider;
    int defaultTab;
    /**
     * Both this and innerCategoryId are -1 when their extras are absent, and they reach only the
     * training tab view.
     */
    Integer innerTabIndex;
    Integer innerCategoryId;
    NotificationDialog notificationDialog;
    JoinGenderDialog genderDialog;

    /**
     * Removes the previous tab view before adding the new one. Each selection builds a new view,
     * so nothing from an earlier visit to a tab is reused.
     */
    private void showContent(View view) {
        currentView = view;
        contentFrame.removeAllViews();
        contentFrame.addView(view, ParamsProvider.getFullSizeFrameLayoutParams());
    }

    /**
     * Registers onTabSelected as the selection callback before selecting defaultTab.
     */
    private void setupTabs() {
        tabBar.setItemsVarargs(this::onTabSelected, tabProvider.getTabItems());
        tabBar.setSelectedIndex(defaultTab);
    }

    /**
     * Runs on every resume. A gender of -1 from preferences counts as unset. The isShowing check
     * keeps a second dialog from opening over one that is still showing.
     */
    private void showGenderDialogIfNeeded() {
        boolean isLogin = AuthManager.getInstance().isAuthenticated();
        Log.d("MainActivity", "showGenderDialogIfGenderNotSpecified -> isLogin: " + isLogin);
        int gender = AppPreferences.getInstance().getGender();
        Log.d("MainActivity", "showGenderDialogIfGenderNotSpecified -> gender: " + gender);
        if (isLogin && gender == -1 && (genderDialog == null || !genderDialog.isShowing())) {
            genderDialog = new JoinGenderDialog(this);
            genderDialog.show();
        }
    }

    private void showVerifyDialog(ArrayList<VerifyItem> items, boolean v) {
        // The sheet height is 80% of the screen, computed with integer division first. For
        // example, 1925 / 10 = 192, and 192 * 8 = 1536.
        androidx.fragment.app.DialogFragment dialog = VerifyBottomSheet.create(ScreenInfo.getScreenHeight() / 10 * 8, items);
        // The server's shallPass flag decides whether the sheet can be dismissed.
        dialog.setCancelable(v);
        dialog.show(this.getSupportFragmentManager(), null);
    }

    /**
     * Runs only for authenticated users. Errors from the verify request are ignored.
     */
    private void checkVerify() {
        AuthManager authManager = AuthManager.getInstance();
        if (!authManager.isAuthenticated()) {
            Log.d(tag, "checkVerify() -> User is not logged in.");
        } else {
            Log.d(tag, "checkVerify() -> User is logged in.");
            ApiClient.getInstance().getVerify(RequestOptions.create(this), new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    Model _object = (Model) object;
                    Log.d(MainActivity.this.tag, "onResponse: " + _object);

                    if (((Verify) _object.data).items != null && ((Verify) _object.data).items.size() > 0) {
                        ArrayList<VerifyItem> items = new ArrayList<>();

                        for (Verify.Item item :
                                ((Verify) _object.data).items) {
                            // Only "phonenumber" and "email" fields become sheet items, and other
                            // fields are skipped. The sheet opens only when at least one item was
                            // mapped.
                            if (item.field.equals("phonenumber")) {
                                items.add(new VerifyItem(VerifyType.PhoneType.CREATOR.getPHONE(), StringProvider.getPhoneNumber(), item.value, IconDataProvider.getPhoneIconData()));
                            } else if (item.field.equals("email")) {
                                items.add(new VerifyItem(VerifyType.EmailType.CREATOR.getEMAIL(), StringProvider.getEmailAddress(), item.value, IconDataProvider.getChangeEmailIconData()));
                            }
                        }


                        if (!items.isEmpty()) {
                            MainActivity.this.showVerifyDialog(items, ((Verify) _object.data).shallPass);
                        }

                    }
                }


                @Override
                public void onError(ApiClient.ApiError error) {

                }
            });


        }
    }

    /**
     * Indexes for which hasInnerNavigation is true (only 2) go through requireLogin first. Other
     * indexes show their view at once.
     */
    private void onTabSelected(int index) {

        if (tabProvider.hasInnerNavigation(index)) {
            AuthManager.getInstance().requireLogin(context, new AuthManager.Callback() {
                @Override
                public void onSuccess() {

                    MainActivity.this.showContent(MainActivity.this.tabProvider.createTabView(index));
                }

                @Override
                public void onFailure() {
                    // NO_INDEX means no earlier tab was selected, so the activity finishes instead
                    // of reverting.
                    int lastIndex = MainActivity.this.tabBar.getLastIndex();
                    if (lastIndex == BottomMenu.NO_INDEX) {
                        MainActivity.this.finish();
                    } else {
                        MainActivity.this.tabBar.setSelectedIndex(lastIndex);
                    }
                }
            }, true);
        } else {
            this.showContent(this.tabProvider.createTabView(index));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the current tab view only when it implements
        // OnActivityResultListener.
        if (this.currentView instanceof OnActivityResultListener) {
            ((OnActivityResultListener) this.currentView).onResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {

        // The order matters. Before setup (tabBar null) the default back action runs. Next the
        // current view may consume the press. Then any tab other than 0 switches to tab 0. Only
        // from tab 0 does the default back action run.
        if (tabBar == null)
            super.onBackPressed();
        else if (this.currentView instanceof BackPressHandler && ((BackPressHandler) this.currentView).onBackPressed()) {
            // the current view consumed the back press
        } else if (tabBar.getCurrentIndex() != 0)
            tabBar.setSelectedIndex(0);
        else
            super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.showGenderDialogIfNeeded();
    }

    @Override
    public void setUpScreen() {
        OneSignal.setAppId(ConfigProvider.getOneSignalAppId());

        notificationDialog = new NotificationDialog(this.context);
        notificationDialog.showIfDue();


        AnalyticsTracker.trackDownloadDate(this);


        // Reads the stored auth JSON under "token_db_key". The launch event is sent only when the
        // parsed user exists and is not an alias.
        String jsonProfile = AppPreferences.getInstance().getString("token_db_key");
        if (jsonProfile != null && !jsonProfile.isEmpty()) {
            AuthResponse auth = JsonHelper.getInstance().fromJson(jsonProfile, AuthResponse.class);
            if (auth != null && auth.user != null && !auth.user.isAlias) {
                AnalyticsTracker.onAppLaunch(this.context, String.valueOf(auth.user.id));
            }
        }
        AnalyticsTracker.syncUserIdentity();
        //handle deep link
        DeepLinkHandler.create().handleIntent(context, getIntent());


        // The provider must exist before the intent is read, because the default tab index comes
        // from getDefaultTab when the extra is absent.
        this.tabProvider = new TabProvider();
        defaultTab = getIntent().getIntExtra(ExtraKeys.tabIndex, tabProvider.getDefaultTab());
        innerTabIndex = getIntent().getIntExtra(ExtraKeys.type, -1);
        innerCategoryId = getIntent().getIntExtra(ExtraKeys.category, -1);
        Log.d(tag, "defaultTabIndex: " + defaultTab + ", innerTabIndex: " + innerTabIndex + ", innerCategoryId: " + innerCategoryId);


        LinearLayout contentLayout;

        rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentFrame = new FrameLayout(this.context);
        tabBar = new BottomMenu(this.context, true);


        rootLayout.addView(contentFrame, ParamsProvider.Linear.getAvailableHeightParams());
        rootLayout.addView(new DividerView(this.context), ParamsProvider.Linear.getHorizontalLineParams());
        rootLayout.addView(tabBar, ParamsProvider.getDefaultLayoutParams());


        contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The content view is set before setupTabs selects the first tab, so the frame is attached
        // when the first tab view is added.
        setContentView(rootLayout);
        setupTabs();
        sendUserAttributes();


        this.setStatusBarStyle(Utils.isDarkMode(context) ? StatusBarStyle.DARK : StatusBarStyle.LIGHT);

        checkVerify();
    }


    public void sendUserAttributes() {

        try {
            AppPreferences pref = AppPreferences.getInstance();
            String jsonProfile = pref.getString("token_db_key");
            if (jsonProfile != null) {
                AuthResponse auth = JsonHelper.getInstance().fromJson(jsonProfile, AuthResponse.class);
                Map<String, String> map = new HashMap<>();
                map.put("$phone number ", auth.user.phone);
                map.put("$email", auth.user.email);

            }

        } catch (Exception e) {

        }
    }

    /**
     * Implemented by tab views that need results forwarded from onActivityResult.
     */
    public interface OnActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * The item order in getTabItems defines the indexes used by createTabView and
     * hasInnerNavigation: 0 picks, 1 programs/training, 2 profile, 3 more.
     */
    private class TabProvider {

        public BottomMenu.BottomMenuItem[] getTabItems() {
            return new BottomMenu.BottomMenuItem[]{
                    new BottomMenu.BottomMenuItem(IconDataProvider.getPicksTabIconData(), StringProvider.getMainMenuPicksItem()),
                    new BottomMenu.BottomMenuItem(IconDataProvider.getProgramsIconData(), StringProvider.getProgramsString()),
                    new BottomMenu.BottomMenuItem(IconDataProvider.getProfileTabIconData(), StringProvider.getMainMenuProfileItem()),
                    new BottomMenu.BottomMenuItem(IconDataProvider.getMoreTabIconData(), StringProvider.getMainMenuMoreItem())
            };
        }

        /**
         * Logs a "Tap" event and returns a new view for each call. Index 1 gets a filter list
         * holding only ALL plus the inner tab and category from the intent. An unknown index
         * yields an empty View.
         */
        public View createTabView(int index) {

            List<TrainingTabEntities> filters = new ArrayList<>();
            switch (index) {
                case 3:
                    AnalyticsTracker.getInstance().trackEvent("Tap", "MoreTab", null);
                    return new MoreTabView(MainActivity.this.context);
                case 2:
                    AnalyticsTracker.getInstance().trackEvent("Tap", "ProfileTab", null);
                    return new ProfileTab(MainActivity.this.context);
                case 1:
                    AnalyticsTracker.getInstance().trackEvent("Tap", "TrainingTab", null);
                    filters.add(TrainingTabEntities.ALL);
                    return new TrainingTab(context, "Training", filters, false, innerTabIndex, innerCategoryId);
                case 0:
                    AnalyticsTracker.getInstance().trackEvent("Tap", "HotPicksTab", null);
                    return new PicksTab(MainActivity.this.context);
                default:
                    return new View(MainActivity.this.context);
            }
        }

        public int getDefaultTab() {
            return 0;
        }

        public boolean hasInnerNavigation(int tabIndex) {
            return tabIndex == 2;
        }
    }

}
