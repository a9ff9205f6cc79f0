/*
 * A text label styled as a button: centered, single-line with ellipsis, semi-bold text and
 * horizontal padding from the shared size provider. The background methods all build drawables
 * with the provider's button radius, so every background this class sets has the same corners.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;

import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class ActionButton extends TextLabelView {

    /**
     * The vertical padding is zero, so the button's height comes from its layout params or text
     * size alone.
     */
    public    ActionButton(Context context) {
        super(context);
        int padding = SizeProvider.getGeneralPadding();
        setGravity(Gravity.CENTER);
        setSingleLineEllipsis();
        setSemiBold();
        setPadding(padding, 0, padding, 0);
    }

    public void setBackgroundAndTextColor(int bgColor, int textColor) {
        setBackground(Utils.createDrawable(bgColor, SizeProvider.getButtonRadius()));
        setTextColor(textColor);
    }

    public void setColors(int bgColor, int textColor) {
        setBackgroundAndTextColor(bgColor, textColor);
    }

    /**
     * Clears text and click handling so a recycled button shows nothing and ignores taps until it
     * is configured again.
     */
    public void reset() {
        clearText();
        setOnClickListener(null);
        setClickable(false);
    }

    /**
     * Text color is set to the same color as the background drawable.
     */
    public void setRoundedBackground(int color,boolean bordered){
        setBackground(Utils.createRoundedDrawable(color, SizeProvider.getButtonRadius(),bordered));
        setTextColor(color);
    }

    /**
     * Calls to the standard setBackgroundColor are routed through a rounded drawable, so callers
     * get the button radius instead of a square fill.
     */
    @Override
    public void setBackgroundColor(int color) {
        setBackground(Utils.createDrawable(color, SizeProvider.getButtonRadius()));
    }
}
