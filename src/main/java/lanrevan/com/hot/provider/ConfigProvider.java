/*
 * Answers every app-wide setting through static getters, so callers never hold an instance. Server
 * addresses and service keys are read from JVM system properties on each call and fall back to
 * built-in defaults. The web links and the default picture are built from whatever base address is
 * current, so overriding that one property moves all of them. Validation patterns, flags,
 * durations, font names and the paired cache-file and resource names are fixed literals.
 */
package lanrevan.com.hot.provider;

/**
 * Static app settings: server addresses, service keys, validation patterns, links, flags and the
 * names of downloaded resources together with the cache file names ExtraProvider copies them to.
 */
public class ConfigProvider {

    public static String getBaseUrl() {
        // Read on every call rather than cached, so a property set later is seen here and by each
        // getter built on this one.
        return System.getProperty("backend.url", "https://api.backend.example");
    }

    public static String getBaseDevUrl() {
        // With no dev property set, this returns the same address as getBaseUrl, including that
        // getter's own override if one is set.
        return System.getProperty("backend.dev.url", getBaseUrl());
    }

    public static String getCountlyServerAddress() {
        // The analytics server addresses also fall back to the backend address, so one property
        // override moves the backend, the dev address and both analytics servers together.
        return System.getProperty("countly.url", getBaseUrl());
    }

    public static String getCountlyAppKey() {
        return System.getProperty("countly.app.key", "countly-app-key");
    }

    public static String getMixPanelNewToken() {
        return System.getProperty("mixpanel.token", "mixpanel-token");
    }

    public static String getMixPanelServerUrl() {
        return System.getProperty("mixpanel.url", getBaseUrl());
    }

    public static String getOneSignalAppId() {
        return System.getProperty("onesignal.app.id", "onesignal-app-id");
    }

    public static String getGoogleAuthKey() {
        return System.getProperty("google.auth.key", "google-server-client-id");
    }

    // Validation patterns, matched against the whole input.
    public static String getEmailRegex() {
        // The domain must end in a dot followed by at least two letters, so a domain ending in .c
        // is rejected while one ending in .co is accepted.
        return "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    }

    public static String getLoginPasswordRegex() {
        // Any six or more characters; without the DOTALL flag the dot excludes line breaks, so a
        // password containing one fails.
        return "^.{6,}$";
    }

    public static String getRegisterNameRegex() {
        // The first character must not be whitespace and the total length is 2 to 50: a single
        // character fails, 50 characters pass and 51 fail.
        return "^\\S.{1,49}$";
    }

    public static String getRegisterPasswordRegex() {
        return "^.{6,}$";
    }

    public static String getNoRestrictionRegex() {
        // The (?s) flag lets the dot match line breaks as well, so every string matches, the empty
        // one included.
        return "(?s).*";
    }

    public static String getRegisterPhoneNumberRegex() {
        // The whole number is optional, so an empty field passes here, unlike getPhoneNumberRegex;
        // a filled field needs 6 to 15 digits after an optional plus sign.
        return "^(\\+?[0-9]{6,15})?$";
    }

    public static String getChangePasswordRegex() {
        return "^.{6,}$";
    }

    public static String getNameRegex() {
        return "^\\S.{1,49}$";
    }

    public static String getPhoneNumberRegex() {
        return "^\\+?[0-9]{6,15}$";
    }

    public static String getWeightRegex() {
        // Up to three whole digits and up to two decimals after a dot or comma: 72,5 and 180.25
        // match, while 1000 and 72. do not.
        return "^[0-9]{1,3}([.,][0-9]{1,2})?$";
    }

    public static String getHeightRegex() {
        return "^[0-9]{1,3}([.,][0-9]{1,2})?$";
    }

    // Links
    public static String getSubscriptionTermsOfServiceLink() {
        // Built from getBaseUrl on each call, so these three links and the default picture follow
        // any override of the base address.
        return getBaseUrl() + "/web/terms";
    }

    public static String getSubscriptionPrivacyPolicyLink() {
        return getBaseUrl() + "/web/privacy";
    }

    public static String getFaqLink() {
        return getBaseUrl() + "/web/faq";
    }

    public static String getInstagramPage() {
        return "https://www.instagram.com/";
    }

    public static String getWhatsAppPage() {
        return "https://wa.me/";
    }

    public static String getDefaultProfilePic() {
        return getBaseUrl() + "/media/default_profile.png";
    }

    // Flags
    public static boolean getProgramGradientFlag() {
        return true;
    }

    public static boolean getLiveGroupGradientFlage() {
        return true;
    }

    public static boolean getWorkoutGradientFlag() {
        return true;
    }

    // Durations in seconds
    public static long getLiveClassRetryDuration() {
        return 10;
    }

    public static long getLiveClassConterDuration() {
        return 300;
    }

    // Fonts (resource names)
    public static String getRegularFont() {
        return "font_regular";
    }

    public static String getBoldFont() {
        return "font_bold";
    }

    public static String getSemiBoldFont() {
        return "font_semibold";
    }

    // Resources: cache file name and resource name
    public static String getIntroPagesFileName() {
        // Each pair below gives a file name and a resource name, and in every pair the file name
        // is the resource name plus an extension, as with intro_pages and intro_pages.json.
        return "intro_pages.json";
    }

    public static String getIntroPagesResourceName() {
        return "intro_pages";
    }

    public static String getVonageErrorFilenName() {
        return "vonage_errors.json";
    }

    public static String getVonageErrorResourceName() {
        return "vonage_errors";
    }

    public static String getActivFileName() {
        return "achievement.png";
    }

    public static String getAchivResourceName() {
        return "achievement";
    }

    public static String getRedeAchivFileName() {
        return "achievement_red.png";
    }

    public static String getRedAchivResourceName() {
        return "achievement_red";
    }

    public static String getnotificationAutho() {
        return "notification_auth.png";
    }

    public static String getnotificationAuthoResourceName() {
        return "notification_auth";
    }

    public static String getActiveAchivFileName() {
        return "achievement_active.png";
    }

    public static String getActiveAchivResourceName() {
        return "achievement_active";
    }

    public static String getLogoFileName() {
        return "logo.png";
    }

    public static String getLogoResourceName() {
        return "logo";
    }

    public static String getPaymentFileName() {
        return "payment.png";
    }

    public static String getPaymentResourceName() {
        return "payment";
    }

    public static String getSubscriptionBackgroundFileName() {
        return "subscription_background.png";
    }

    public static String getSubscriptionBackgroundResourceName() {
        return "subscription_background";
    }

    public static String getStartTrialBackgroundFileName() {
        return "start_trial_background.png";
    }

    public static String getStartTrialResourceName() {
        return "start_trial_background";
    }

    public static String getExclusive() {
        return "exclusive.png";
    }

    public static String getExclusiveResourceName() {
        return "exclusive";
    }

    public static String getClockName() {
        return "clock.png";
    }

    public static String getClockResourceName() {
        return "clock";
    }

    public static String getIntroVideoFileName() {
        return "intro_video.mp4";
    }

    public static String getIntroVideoResourceName() {
        return "intro_video";
    }

    public static String getWalkThroughFileName() {
        return "walkthrough.json";
    }

    public static String getWalkThroughResourceName() {
        return "walkthrough";
    }
}
