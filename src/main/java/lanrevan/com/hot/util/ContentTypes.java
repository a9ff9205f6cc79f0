/*
 * String identifiers for content categories passed to navigation; for example, DeepLinkHandler
 * passes ambassador to openList.
 */
package lanrevan.com.hot.util;

public class ContentTypes {

    public static String all = "all";
    public static String liveSession = "live_session";
    public static String liveClass = "live_class";
    public static String liveGroup = "live_group";
    public static String workout = "workout";
    public static String program = "program";
    public static String ambassador = "ambassador";

}
