/*
 * Supplies IconView.IconData descriptors for icons across the app, covering login and settings
 * screens, tabs, playback, live sessions and achievements. Every getter pairs R.drawable.circle
 * with a default icon name and passes that name through resolveIconName, which may replace it with
 * a string from RemoteSettings. Many getters share one default name, so editing a name inside one
 * getter changes only that getter, while editing resolveIconName changes all of them. The class
 * holds no state, and each call builds a new IconData and repeats the resolveIconName check.
 */
package lanrevan.com.hot.provider;

import android.text.TextUtils;

import com.ahotlife.android.R;
import com.lanrevan.LanrevanUtils.RemoteSettings;

import lanrevan.com.hot.util.LocalizationSettings;
import lanrevan.com.hot.widget.IconView;

public class IconDataProvider {

    public static IconView.IconData getGoogleIconData() {

        // Uses the same "google" default as getGoogleSigninIconData.
        return new IconView.IconData(R.drawable.circle, resolveIconName("google"));
    }

    public static IconView.IconData getCrossIconData() {

        // The default "Cross" starts with a capital, unlike the other defaults, and
        // resolveIconName passes it through exactly as written.
        return new IconView.IconData(R.drawable.circle, resolveIconName("Cross"));
    }

    public static IconView.IconData getBackIconData() {

        // Back and arrow-left share the "chevron" default, while the down, right and up arrows use
        // "chevron_down", "chevron_right" and "chevron_up".
        return new IconView.IconData(R.drawable.circle, resolveIconName("chevron"));
    }

    public static IconView.IconData getSettingsIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("settings"));
    }

    public static IconView.IconData getLanrevanLogo() {

        // The default "nizeklogo" is separate from the "logo_2" default used by getLogo.
        return new IconView.IconData(R.drawable.circle, resolveIconName("nizeklogo"));
    }

    public static IconView.IconData getGoogleSigninIconData() {

        // Same default as getGoogleIconData; each call still returns its own new IconData.
        return new IconView.IconData(R.drawable.circle, resolveIconName("google"));
    }

    public static IconView.IconData getLogo() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("logo_2"));
    }

    public static IconView.IconData getLoginIconData() {

        // Only this getter uses "login"; the login email and password fields use the shared "mail"
        // and "lock" defaults.
        return new IconView.IconData(R.drawable.circle, resolveIconName("login"));
    }

    public static IconView.IconData getLoginEmailIconData() {

        // The login email, register email and change-email getters all default to "mail".
        return new IconView.IconData(R.drawable.circle, resolveIconName("mail"));
    }

    public static IconView.IconData getLoginPasswordIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("lock"));
    }

    public static IconView.IconData getRegisterIconData() {

        // The register getter reuses "lock", the same default as the login, register and confirm
        // password getters and getSettingsChangePasswordIconData.
        return new IconView.IconData(R.drawable.circle, resolveIconName("lock"));
    }

    public static IconView.IconData getRegisterEmailIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("mail"));
    }

    public static IconView.IconData getRegisterPasswordIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("lock"));
    }

    public static IconView.IconData getRegisterConfirmPasswordIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("lock"));
    }

    public static IconView.IconData getRegisterNameIconData() {

        // "user" is the default for the register name, settings name, profile tab and change-name
        // getters alike.
        return new IconView.IconData(R.drawable.circle, resolveIconName("user"));
    }

    public static IconView.IconData getRegisterGenderIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("gender"));
    }

    public static IconView.IconData getSettingsNameIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("user"));
    }

    public static IconView.IconData getSettingsChangePasswordIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("lock"));
    }

    public static IconView.IconData getSettingsNotificationIconData() {

        // Notifications use "alert", which is separate from the "bell" default of getBellIconData.
        return new IconView.IconData(R.drawable.circle, resolveIconName("alert"));
    }

    public static IconView.IconData getSettingChangeLanguageIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("language"));
    }

    public static IconView.IconData getProfileTabIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("user"));
    }

    public static IconView.IconData getWorkoutsIconData() {

        // Workouts and the training tab use separate defaults, "workouts" and "training".
        return new IconView.IconData(R.drawable.circle, resolveIconName("workouts"));
    }

    public static IconView.IconData getPicksTabIconData() {

        // The picks tab uses the "home" default rather than a name matching the method.
        return new IconView.IconData(R.drawable.circle, resolveIconName("home"));
    }

    public static IconView.IconData getTrainingTabIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("training"));
    }

    public static IconView.IconData getMoreTabIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("more"));
    }

    public static IconView.IconData getArrowLeftIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("chevron"));
    }

    public static IconView.IconData getLogoutIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("logout"));
    }

    public static IconView.IconData getSubscriptionStatusIconData() {

        // Subscription status shares the "calendar" default with getCalendarIconData.
        return new IconView.IconData(R.drawable.circle, resolveIconName("calendar"));
    }

    public static IconView.IconData getProfileBookmarkIconData() {

        // "bookmark_fill" also backs getBookmarkFillIconData and getFilterBookMarkIconData.
        return new IconView.IconData(R.drawable.circle, resolveIconName("bookmark_fill"));
    }

    public static IconView.IconData getArrowDownIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("chevron_down"));
    }

    public static IconView.IconData getProfileLocationIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("pin"));
    }

    public static IconView.IconData getFillIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("fill"));
    }

    public static IconView.IconData getSearchIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("search"));
    }

    public static IconView.IconData getChangeNameNameIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("user"));
    }

    public static IconView.IconData getChangeEmailIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("mail"));
    }

    public static IconView.IconData getCaloriesBurnedIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("calorie"));

    }

    public static IconView.IconData getClassesTakenIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("dumbell"));
    }

    public static IconView.IconData getAchievementIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("achievement_star"));
    }

    public static IconView.IconData getAchievementShiledIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("achievement_badge"));
    }

    public static IconView.IconData getAmbassadorIconData() {

        // "ambassador" backs three getters: this one, the ambassador tab and the bookmarks
        // ambassador icon.
        return new IconView.IconData(R.drawable.circle, resolveIconName("ambassador"));
    }

    public static IconView.IconData getAmbassadorLevelIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("level"));
    }

    public static IconView.IconData getAmbassadorTabIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("ambassador"));
    }
    public static IconView.IconData getBookmarksAmbassadorIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("ambassador"));
    }
    public static IconView.IconData getAmbassadorStatsIconData() {

        // The stats getter uses "categories", not an ambassador name.
        return new IconView.IconData(R.drawable.circle, resolveIconName("categories"));
    }

    public static IconView.IconData getBookmarkFillIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("bookmark_fill"));
    }

    public static IconView.IconData getPlayIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("play"));
    }

    public static IconView.IconData getPauseIconData() {

        // The pause default is the string "paused".
        return new IconView.IconData(R.drawable.circle, resolveIconName("paused"));
    }

    public static IconView.IconData getBackwardIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("backward"));
    }

    public static IconView.IconData getForwardIconData() {

        // Backward and forward use their own defaults rather than the chevron names.
        return new IconView.IconData(R.drawable.circle, resolveIconName("forward"));
    }

    public static IconView.IconData getArrowRightIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("chevron_right"));
    }

    public static IconView.IconData getFitIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("fit"));
    }

    public static IconView.IconData getHeightIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("height"));
    }

    public static IconView.IconData getWeightIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("weight"));
    }

    public static IconView.IconData getLiveSessionIconData() {

        // "live" is shared by the live session, live group, live tab and live class getters.
        return new IconView.IconData(R.drawable.circle, resolveIconName("live"));
    }

    public static IconView.IconData getLiveGroupIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("live"));
    }

    public static IconView.IconData getCalendarIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("calendar"));
    }

    public static IconView.IconData getMicrophoneIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("microphone"));
    }

    public static IconView.IconData getMicrophoneMuteIconData() {

        // Hyphenated defaults such as "microphone-mute" and "raise-hand" sit beside underscored
        // ones such as "video_show", and each is passed through exactly as written.
        return new IconView.IconData(R.drawable.circle, resolveIconName("microphone-mute"));
    }

    public static IconView.IconData getVideoShowIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("video_show"));
    }

    public static IconView.IconData getVideoHideIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("video_hide"));
    }

    public static IconView.IconData getMuteIconData() {

        // Audio mute and unmute use "mute" and "unmute", which are separate from the microphone
        // pair.
        return new IconView.IconData(R.drawable.circle, resolveIconName("mute"));
    }

    public static IconView.IconData getUnMuteIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("unmute"));
    }

    public static IconView.IconData getLiveTabIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("live"));
    }

    public static IconView.IconData getLiveClassIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("live"));
    }

    public static IconView.IconData getPhoneIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("phone"));
    }

    public static IconView.IconData getLiveChatIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("chat"));
    }

    public static IconView.IconData getRemoveIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("remove"));
    }

    public static IconView.IconData getTikIconData() {

        // The tick getter's default is "checkmark".
        return new IconView.IconData(R.drawable.circle, resolveIconName("checkmark"));
    }

    public static IconView.IconData getWhatsAppIconData() {

        // Brand icons such as "whatsapp" and "instagram" go through the same remote lookup as the
        // rest.
        return new IconView.IconData(R.drawable.circle, resolveIconName("whatsapp"));
    }

    public static IconView.IconData getRaiseHandIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("raise-hand"));
    }

    public static IconView.IconData getScreenshotIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("screenshot"));
    }

    public static IconView.IconData getPlayBackIconData() {

        // Playback reuses the "all" default of getAllCategoriesIconData.
        return new IconView.IconData(R.drawable.circle, resolveIconName("all"));
    }

    public static IconView.IconData getPlayListIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("chevron_up"));
    }

    public static IconView.IconData getProgramsIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("program"));
    }

    public static IconView.IconData getAllCategoriesIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("all"));
    }

    public static IconView.IconData getInstagramIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("instagram"));
    }

    public static IconView.IconData getShareIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("share"));
    }

    public static IconView.IconData getActionFullScreenData() {

        // Entering and leaving full screen map to "maximize" and "minimize".
        return new IconView.IconData(R.drawable.circle, resolveIconName("maximize"));
    }

    public static IconView.IconData getActionExitFullScreenData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("minimize"));
    }

    public static IconView.IconData getInfoIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("info-outline"));
    }

    public static IconView.IconData getFaqIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("faq"));
    }

    public static IconView.IconData getBellIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("bell"));
    }

    public static IconView.IconData getFilterIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("filter"));
    }


    public static IconView.IconData getFilterBookMarkIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("bookmark_fill"));
    }


    public static IconView.IconData getSupportIconData() {

        // Support uses the "question" default, and the open-ticket getter below uses "ticket".
        return new IconView.IconData(R.drawable.circle, resolveIconName("question"));
    }


    public static IconView.IconData getMembershipIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("membership"));
    }

    public static IconView.IconData getOpenTicketIconData() {

        return new IconView.IconData(R.drawable.circle, resolveIconName("ticket"));
    }

    // Looks the icon name up in the remote config when a key is set and localization is enabled.
    private static String resolveIconName(String defaultValue) {
        // The key comes from the fixed tag "IconName" and is not derived from defaultValue, so the
        // name being requested plays no part in choosing the key.
        String iconProviderKey = ProviderKeyGenerator.getKey("IconName");

        // Both conditions must hold. A null or empty key, or LocalizationSettings.enabled being
        // false, skips remote settings and returns the built-in name; TextUtils.isEmpty treats
        // null and "" alike.
        if (!TextUtils.isEmpty(iconProviderKey) && LocalizationSettings.enabled) {
            // defaultValue is passed as the fallback for the remote lookup.
            return RemoteSettings.getStringOrDefault(iconProviderKey, defaultValue);
        }

        // Reached when localization is off or no key was generated, and the caller's name is used
        // unchanged.
        return defaultValue;
    }

}
