/*
 * Shows the profile returned by getMe as a vertical stack of cards inside a scroll view: a header,
 * an optional achievements card, a height and weight card, and single-entry cards for bookmarks
 * and completed programs. The constructor creates and adds the cards once. loadProfile then
 * fetches the profile; on success it stores the result in AuthManager and rebinds every card
 * through set, and on failure it offers a retry. The bookmark and program entries open screens
 * with the PROFILE_EDIT request code, and onResult reloads the profile when that code comes back.
 * The height and weight entries pass no request code, so returning from them does not reload here.
 */
package lanrevan.com.hot.more;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

import lanrevan.com.hot.MainActivity;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.model.ProfileItemData;
import lanrevan.com.hot.provider.BooleanProvider;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.AchievementsCard;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.ProfileCard;
import lanrevan.com.hot.widget.SettingsCard;

/**
 * As a MainActivity.OnActivityResultListener, this view receives activity results in onResult, and
 * it acts only on PROFILE_EDIT.
 */
public class ProfileTab extends ContentStateView implements MainActivity.OnActivityResultListener 
{
    // Request code for screens opened from the profile tab; the profile is reloaded when they return
    private static final int PROFILE_EDIT = 32;

    NestedScrollView scrollView;
    LinearLayout     contentLayout;
    int halfPadding;
    SettingsCard heightWeightSection;
    SettingsCard bookmarksSection;
    SettingsCard programsSection;
    ProfileCard  headerView;
    AchievementsCard achievementsView;

    public ProfileTab(Context context) 
    {
        super(context);
        // The scroll view is both the content of this state view and the parent of contentLayout,
        // which holds all the cards.
        setupContent(scrollView = new NestedScrollView(context));

        scrollView.setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor ());
        setBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultPageBackgroundColor ());



        contentLayout = new LinearLayout(context);

        heightWeightSection  = new SettingsCard(context);
        bookmarksSection     = new SettingsCard(context);
        programsSection      = new SettingsCard(context);
        achievementsView     = new AchievementsCard(context);

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        SizeProvider.getGeneralPadding();
        // Half padding serves as the column's inner padding on all four sides and is also passed
        // to the layout params of every card.
        halfPadding = SizeProvider.getHalfGeneralPadding();

        contentLayout.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);

        headerView = new ProfileCard(context);
        contentLayout.addView(headerView, ParamsProvider.Linear.getDefaultParams(halfPadding));

        // The achievements card is always created and later filled by set, but it is attached only
        // when this flag is true; otherwise it stays out of the layout.
        if (BooleanProvider.getProfileAchievementVisibility()) {
            contentLayout.addView(achievementsView, ParamsProvider.Linear.getDefaultParams(halfPadding));
        }

        contentLayout.addView(heightWeightSection, ParamsProvider.Linear.getDefaultParams(halfPadding));
        contentLayout.addView(bookmarksSection, ParamsProvider.Linear.getDefaultParams(halfPadding));
        contentLayout.addView(programsSection, ParamsProvider.Linear.getDefaultParams(halfPadding));

        scrollView.addView(contentLayout, ParamsProvider.NestedScroll.getDefaultParams());

        AnalyticsTracker.getInstance().trackView("Tab : Profile");

        loadProfile ();
    }

    /**
     * The first load, every retry and every PROFILE_EDIT result all come through here; each
     * success rebinds all cards from the new profile.
     */
    private void loadProfile() 
    {
        showLoading();
        ApiClient.getInstance().getMe(RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) 
            {
                showEmpty();
                Model profileModel = (Model) response;

                Log.d("ProfileTab", "onResponse: " + ((Profile) profileModel.data).subscription.status);
                // The profile is stored in AuthManager first and only then bound to the cards.
                AuthManager.getInstance().updateProfile((Profile) profileModel.data);
                set((Profile) profileModel.data);
            }

            @Override
            public void onError(ApiClient.ApiError error) 
            {
                showRetry((View v) -> retry (v));
            }
        });
    }

    private void retry (View view)
    {
        loadProfile();
    }

    /**
     * The result code is not checked, so a bookmarks or programs screen that returns without a
     * change still triggers a full reload.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent result) 
    {
        if (requestCode == PROFILE_EDIT) {
            loadProfile();
        }
    }

    /**
     * Opens the height screen without a request code, so no reload follows when it closes.
     */
    private void onHeightClick(View view) 
    {
        Navigator.from(getContext()).openChangeHeight();
    }

    private void onWeightClick(View view)
    {
        Navigator.from(getContext()).openChangeWeight();
    }

    private void onBookmarkClick(View view)
    {
        Navigator.from(getContext()).openBookmarks(PROFILE_EDIT);
    }

    private void onProgramClick(View view)
    {
        Navigator.from(getContext()).openDonePrograms(PROFILE_EDIT);
    }

    /**
     * Binds an already fetched profile into the card instances the constructor built; calling it
     * again rebinds the same cards. It requires profile.stats and stats.done to be present, since
     * both are dereferenced.
     */
    private void set(Profile profile)
    {
        Profile.Stats.Done done = profile.stats.done;
        headerView.set(profile);

        ArrayList<ProfileItemData> settings = new ArrayList<>();

        // The label depends on whether a value exists: a null height shows the 'set' text and any
        // other value shows the 'change' text. Weight below follows the same rule.
        settings.add
        (
                new ProfileItemData
                        (
                                IconDataProvider.getHeightIconData(),
                                profile.height == null ?  StringProvider.setYourHeight() : StringProvider.changeYourHeight(),
                                (View v) -> onHeightClick(v)
                        )
        );
        settings.add
        (
                new ProfileItemData
                        (
                                IconDataProvider.getWeightIconData(),
                                profile.weight == null ?  StringProvider.setYourWeight() : StringProvider.changeYourWeight(),
                                (View v) -> onWeightClick(v)
                        )
        );

        // Both entries go into a single card under one shared title.
        heightWeightSection.bindItems
                (
                        IconDataProvider.getProfileTabIconData(),
                        StringProvider.getWeightHeight(),

                        settings
                );

        bookmarksSection.bindSingle
                (
                        IconDataProvider.getProfileBookmarkIconData(),
                        StringProvider.getBookmarksString(),
                        profile.stats.booksmarks,
                        (View v) -> onBookmarkClick(v)
                );

        // The title is the programs string with the done postfix appended, and the count shown
        // comes from stats.done.programs.
        programsSection.bindSingle
                (
                        IconDataProvider.getProgramsIconData(),
                        StringProvider.getProgramsString() + StringProvider.getProfileTabDonePostFix(),
                        done.programs,
                        (View v) -> onProgramClick(v)
                );
        // Achievements are bound on every load, even when the card was never attached because the
        // visibility flag is off.
        achievementsView.set(profile.achievements);

    }
}
