/*
 * String values used as analytics labels: activity type names, a privacy value and a movement
 * type.
 */
package lanrevan.com.hot.util;

public class TrackingConstants {

    public static class ActivityTypes {
        public static String liveSession = "livesession";
        public static String liveClass = "liveclass";
        public static String program= "program";
        public static String workout= "workout";
        public static String programDay = "program_day";
    }

    public static class PrivacyValues {
        public static String privacy = "private";
    }

    public static String movementType = "movement";
}
