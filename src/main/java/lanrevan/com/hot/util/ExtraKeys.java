/*
 * Names of Intent extras shared between screens; for example, AuthManager puts "start_trial" or
 * "buy_subscription" under mode when it opens the subscription screen.
 */
package lanrevan.com.hot.util;

public class ExtraKeys {

    public static String mode = "mode";
    public static String code = "code";
    public static String firstNotif = "first_notif";
    public static String title = "title";
    public static String type = "type";
    public static String includeCalendar = "include_calendar";
    public static String includeGears = "include_gears";
    public static String otherFilter = "other_filter";
    public static String className = "class_name";
    public static String tabIndex = "tab_index";
    public static String programDay = "program_day";
    public static String startTime = "start_time";
    public static String category = "category";
}
