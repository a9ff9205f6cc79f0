package lanrevan.com.hot.provider;

/**
 * Remote boolean switches, read through SizeProvider.resolveBoolean: the key is the getter's name
 * without "get"; the literal is the default.
 */
public class BooleanProvider {

    public static boolean getVonageErrorDefaultShouldClose() {
        return SizeProvider.resolveBoolean(true);
    }

    public static boolean getWalkThroughBackEnable() {
        return SizeProvider.resolveBoolean(true);
    }

    public static boolean getProfileAchievementVisibility() {
        return SizeProvider.resolveBoolean(true);
    }

    public static boolean getClearLiveClassAndWorkout() {
        return SizeProvider.resolveBoolean(false);
    }
}
