package lanrevan.com.hot.provider;

import android.text.TextUtils;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import lanrevan.com.hot.util.LocalizationSettings;

/**
 * Remote boolean switches. The key is the getter's name without "get"; the literal is the default.
 */
public class BooleanProvider {

    private static boolean resolveBoolean(boolean def) {
        String key = ProviderKeyGenerator.getKey("Boolean");
        if (!TextUtils.isEmpty(key) && LocalizationSettings.enabled) {
            return RemoteSettings.getBooleanOrDefault(key, def);
        } else {
            return def;
        }
    }

    public static boolean getVonageErrorDefaultShouldClose() {
        return resolveBoolean(true);
    }

    public static boolean getWalkThroughBackEnable() {
        return resolveBoolean(true);
    }

    public static boolean getProfileAchievementVisibility() {
        return resolveBoolean(true);
    }

    public static boolean getClearLiveClassAndWorkout() {
        return resolveBoolean(false);
    }
}
