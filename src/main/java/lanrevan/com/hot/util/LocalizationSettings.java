/*
 * Holds the global localization switch, set to true once AppInitializer.initialize() has run
 * during class loading.
 */
package lanrevan.com.hot.util;

public class LocalizationSettings {
    public static boolean enabled;

    static {
        AppInitializer.initialize();
        enabled = true;
    }
}
