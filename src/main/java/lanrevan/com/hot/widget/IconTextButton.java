/*
 * A horizontal button with an icon on the left and a centered label, colored for auth buttons by
 * default. setContent fills in the icon and text, and applyStyle swaps in a rounded background and
 * new colors.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class IconTextButton extends LinearLayout {
    int sidePadding;
    IconView icon;
    TextLabelView label;

    public IconTextButton(Context context) {
        super(context);
        sidePadding = SizeProvider.getGeneralPadding();
        // Pads only the left and right; the height comes from the layout params the parent
        // supplies.
        setPadding(sidePadding, 0, sidePadding, 0);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new IconView(context);
        label = new TextLabelView(context);
        label.setGravity(Gravity.CENTER);
        int side = SizeProvider.getIconButtonIconSize();
        addView(icon, ParamsProvider.Linear.getParams(side, side));
        // The label takes all the width left after the icon and the trailing spacer.
        addView(label, ParamsProvider.Linear.getAvailableWidthParams());
        // empty view of icon size keeps the label centered
        addView(new View(context), ParamsProvider.Linear.getParams(side, side));
        label.setTextColor(ColorProvider.getAuthButtonTextColor());
        icon.setColor(ColorProvider.getAuthButtonTextColor());
    }

    public void setContent(IconView.IconData ic, String txt) {
        icon.set(ic);
        label.setText(txt);
    }

    public void applyStyle(Integer iconColor, Integer textColor, Integer backgroundColor, boolean stock) {
        // The stock flag is passed through to Utils.createRoundedDrawable unchanged.
        Drawable drawable = Utils.createRoundedDrawable(backgroundColor, SizeProvider.getIconButtonRadius(), stock);
        setBackground(drawable);
        // textColor is unboxed here, so it must not be null. A null iconColor keeps the current
        // icon tint.
        label.setTextColor(textColor);
        if (iconColor != null)
            icon.setColor(iconColor);
    }

    public CharSequence getTitleText() {
        return label.getText();
    }
}
