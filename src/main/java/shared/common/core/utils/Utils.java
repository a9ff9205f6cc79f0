/*
 * Static helpers for an HMAC-SHA256 hex digest, an ARGB colour from RGB and a fractional alpha,
 * window layout flags, view ids, dp scaling, main-thread dispatch and a string check. The methods
 * share no state.
 */
package shared.common.core.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    /**
     * Lowercase hex of the HMAC-SHA256 of data under key.
     */
    public static String computeChecksum(byte[] data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key is encoded as UTF-8 bytes; any failure while setting up the Mac leaves through
        // the declared Exception.
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data)) {
            // b & 0xFF maps a negative byte to 0..255, so each byte yields exactly two digits and
            // the 32-byte digest yields 64 characters.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * alpha is 0..1.
     */
    public static int colorFromRgba(int red, int green, int blue, float alpha) {
        // Alpha is scaled to 0..255 and rounded, so 0.5 gives round(127.5), which is 128.
        return Color.argb(Math.round(alpha * 255), red, green, blue);
    }

    public static boolean isDrawingBehindSystemBars(Window window) {
        // True when either the window's no-limits layout flag or the decor view's fullscreen
        // layout flag is set.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel, so 3dp at density 2.625 gives round(7.875), which is 8.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once; from any other thread it is posted and
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
