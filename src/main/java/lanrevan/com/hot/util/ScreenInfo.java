/*
 * Holds screen metrics set once through setMetrics. setMetrics must run before isTablet, because
 * the fields stay null until then.
 */
package lanrevan.com.hot.util;

import android.util.DisplayMetrics;

public class ScreenInfo {

    private static Integer dpArea;
    private static Integer screenWidth;
    private static Integer screenHeight;
    private static Float density;

    public static Integer getScreenHeight() {
        return screenHeight;
    }

    public static Integer getScreenWidth() {
        return screenWidth;
    }

    public static boolean isTablet() {
        return dpArea > 700000;
    }

    public static void setMetrics(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;

        // Pixel area divided by density squared gives the area in dp². For example, 1080×1920 at
        // density 3 gives 230400, a phone, while 1600×2560 at density 2 gives 1024000, above the
        // tablet limit of 700000.
        dpArea = (int) (screenHeight * screenWidth / (density * density));
    }
}
