/*
 * Static helpers that run work on the main thread, check strings, turn ARGB ints into hex and
 * back, and scale dp to pixels by the system display density. The methods share no state and can
 * be called in any order.
 */
package lib.common.core.util;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

public class CommonUtils {

    /**
     * Builds a new main-looper Handler on each call, so the runnable runs on the UI thread after
     * at least delayMs, whichever thread calls.
     */
    public static void runDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once; from any other thread it is queued and
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean hasText(String value) {
        // A string of only spaces gives false here but true from isNotEmpty.
        return value != null && value.trim().length() > 0;
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * AARRGGBB, upper case.
     */
    public static String toHex(int color) {
        // A negative int prints as its two's complement, so -1 gives "FFFFFFFF".
        return String.format("%08X", color);
    }

    /**
     * "#AARRGGBB".
     */
    public static int parseArgbColor(String value) {
        return parseHexColor(value.substring(1));
    }

    /**
     * "AARRGGBB".
     */
    public static int parseHexColor(String value) {
        // The value is parsed as a long because alpha 0x80 and above overflows an int, then cast:
        // "FF000000" is 4278190080L and becomes -16777216.
        return (int) Long.parseLong(value, 16);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
