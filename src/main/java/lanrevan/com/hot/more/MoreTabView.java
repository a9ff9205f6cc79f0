/*
 * Hosts the More tab: a scroll view whose content layout holds exactly one section view at a time,
 * swapped in by showTab. A Stack of Tab values records the navigation path. Forward moves push
 * onto it. onBackPressed pops and redraws the new top, and it never pops the root. Public methods
 * are called by the section views, which receive this view, to open dialogs, push sub-pages or go
 * to external pages. Sign-out shows loading, calls the server, saves the returned auth data and
 * redraws the current section.
 */
package lanrevan.com.hot.more;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;

import java.util.Stack;

import lanrevan.com.hot.BaseActivity;
import lanrevan.com.hot.dialog.GenderDialog;
import lanrevan.com.hot.dialog.ListOptionsDialog;
import lanrevan.com.hot.dialog.LogoutDialog;
import lanrevan.com.hot.listener.BackPressHandler;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.AuthResponse;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.account.settings.ChangeEmailCard;
import lanrevan.com.hot.account.settings.ChangeNameCard;
import lanrevan.com.hot.account.settings.ChangePasswordCard;
import lanrevan.com.hot.account.settings.ChangePhoneCard;
import lanrevan.com.hot.account.settings.MembershipSection;
import lanrevan.com.hot.account.settings.MoreView;
import lanrevan.com.hot.account.settings.SettingsSection;
import lanrevan.com.hot.account.settings.SupportSection;

public class MoreTabView extends ContentStateView implements BackPressHandler {
    Context context;
    NestedScrollView scrollView;
    /**
     * Navigation path of sections; the constructor and resetToDefault each leave it holding one
     * DEFAULT entry.
     */
    Stack<Tab> backStack;
    LinearLayout contentLayout;

    public MoreTabView(BaseActivity context) {
        super(context);
        this.context = context;
        scrollView = new NestedScrollView(context);
        backStack = new Stack<>();
        scrollView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor());
        contentLayout = new LinearLayout(context);
        scrollView.setFillViewport(true);
        scrollView.addView(contentLayout, ParamsProvider.NestedScroll.getDefaultParams());
        // The scroll view is handed to the content-state host before showEmpty switches to it.
        setupContent(scrollView);
        showEmpty();
        AnalyticsTracker.getInstance().trackView("Tab : More");
        // Pushes DEFAULT so the stack starts with one entry that onBackPressed keeps.
        showTab(Tab.DEFAULT, true);
    }

    /**
     * Rebuilds the current section without pushing, so it refreshes data after sign-out without
     * growing the stack; peek throws EmptyStackException if the stack is empty.
     */
    private void reloadTop() {
        showTab(backStack.peek(), false);
    }

    /**
     * Each call builds a new section view, so a section is rebuilt from scratch even when
     * returning to it. addToStack is false when redrawing a tab already on top, which avoids
     * pushing duplicates.
     */
    private void showTab(Tab tab, boolean addToStack) {
        contentLayout.removeAllViews();
        ViewGroup view = null;
        if (tab.equals(Tab.DEFAULT)) {
            view = new MoreView(this);
        } else if (tab.equals(Tab.SETTINGS)) {
            view = new SettingsSection(this, null);
        } else if (tab.equals(Tab.MEMBERSHIP)) {
            view = new MembershipSection(this, null, null);
        } else if (tab.equals(Tab.CHANGE_EMAIL)) {
            view = new ChangeEmailCard(this);
        } else if (tab.equals(Tab.CHANGE_NAME)) {
            view = new ChangeNameCard(this);
        } else if (tab.equals(Tab.CHANGE_PASSWORD)) {
            view = new ChangePasswordCard(this);
        } else if (tab.equals(Tab.CHANGE_PHONE)) {
            view = new ChangePhoneCard(this);
        } else if (tab.equals(Tab.SUPPORT)) {
            view = new SupportSection(this, null);
        }
        // The previous section was removed above, so only this view remains in the layout.
        contentLayout.addView(view, ParamsProvider.Linear.getFullScreenParams().margin(0));
        if (addToStack) {
            backStack.push(tab);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The root entry is never popped. With [DEFAULT, CHANGE_NAME] a back press pops to DEFAULT
        // and returns true; the next press sees size 1 and returns false so the caller handles
        // back.
        if (backStack.size() > 1) {
            backStack.pop();
            showTab(backStack.peek(), false);
            return true;
        }
        return false;
    }

    public void showOptionsDialog(){
        // The stored gender is passed so the dialog starts from the current choice.
        int gender = AppPreferences.getInstance().getGender();
        GenderDialog dialog = new GenderDialog(getContext(), gender);
        dialog.show();
    }
    public void showInfoDialog(){
            ListOptionsDialog dialog = new ListOptionsDialog(getContext());
            dialog.show();
    }

    public void openSupport(){
        Navigator.from(getContext()).openChangeEmail();

    }

    public void showChangeName(){
        showTab(Tab.CHANGE_NAME,true);
    }

    public void showChangePassword(){
        showTab(Tab.CHANGE_PASSWORD,true);
    }

    public void openTerms(){
        Navigator.from(getContext()).openChangePhone();
    }

    public void openInstagram(){
        Navigator.from(getContext()).openUrl(ConfigProvider.getInstagramPage());
    }
    /**
     * Only onPositive does anything; a negative answer closes the dialog with no change.
     */
    public void showSignOutConfirm(){
        LogoutDialog dialog =new LogoutDialog(getContext(), new LogoutDialog.LogoutCallback() {
            @Override
            public void onPositive() {
                // Loading is shown during the request, and both outcomes call showEmpty to leave
                // it.
                showLoading();
                ApiClient.getInstance().logout(RequestOptions.create(context), new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        showEmpty();
                        // Expects the response to be a Model whose data is an AuthResponse; any
                        // other type fails the cast.
                        AuthResponse authResponse=(AuthResponse)((Model)response).data;
                        // The new auth data replaces what is stored under "token_db_key" as JSON,
                        // and the stored gender is cleared.
                        AppPreferences.getInstance().putString("token_db_key", new Gson().toJson(authResponse));
                        AppPreferences.getInstance().clearGender();
                        AuthManager.getInstance().identifyUser(authResponse);
                        // Redraws the current section so it reflects the new auth state without
                        // changing the stack.
                        reloadTop();
                    }
                    @Override
                    public void onError(ApiClient.ApiError apiError) {
                        showEmpty();
                    }
                });

            }

            @Override
            public void onNegative() {

            }
        });
        dialog.show();
    }
    public void  openWhatsApp(){
        Navigator.from(getContext()).openUrl(ConfigProvider.getWhatsAppPage());
    }
    /**
     * Each value maps to one section view built in showTab.
     */
    public enum Tab{
        DEFAULT,
        SETTINGS,
        MEMBERSHIP,
        CHANGE_EMAIL,
        CHANGE_NAME,
        CHANGE_PASSWORD,
        CHANGE_PHONE,
        SUPPORT
    }

    /**
     * Clearing before pushing leaves the stack with DEFAULT as its single entry, whatever path was
     * open.
     */
    public void resetToDefault() {
        backStack.clear();
        showTab(Tab.DEFAULT,true);
    }
}
