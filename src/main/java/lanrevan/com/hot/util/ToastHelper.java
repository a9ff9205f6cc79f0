/*
 * Shows short toasts as a full-width, centred text banner at the top of the screen, coloured by
 * ColorProvider for error, default or success. setContext must run before any show method, because
 * each toast and its TextLabelView are built from that static context.
 */
package lanrevan.com.hot.util;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.SizeProvider;

public class ToastHelper {

    private static Context context;

    public static void setContext(Context context) {
        ToastHelper.context = context;
    }

    public static void showErrorToast(String message) {
        showToast(message, ColorProvider.getErrorToastBg());
    }

    public static void showDefaultToast(String message) {
        showToast(message, ColorProvider.getDefaultToastBg());
    }

    public static void showSuccessToast(String message) {
        showToast(message, ColorProvider.getSuccessToastBg());
    }

    /**
     * The label has vertical padding only and light text on the given colour; the toast gravity
     * pins it to the top edge across the full width.
     */
    private static void showToast(String message, int color) {
        int padding = SizeProvider.getGeneralPadding();
        TextView view = new TextLabelView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(0, padding, 0, padding);
        view.setTextColor(ColorProvider.getLightBg());
        view.setGravity(Gravity.CENTER);
        view.setText(message);
        view.setBackgroundColor(color);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
