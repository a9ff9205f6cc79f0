/*
 * A centered "view all" text label with general padding, colored light in dark mode and dark
 * otherwise.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Utils;

public class ViewAllButton extends TextLabelView {
    public ViewAllButton(Context ctx) {
        super(ctx);

        int padding = SizeProvider.getGeneralPadding();
        setPadding(padding, padding, padding, padding);
        setText(StringProvider.getViewAllString());
        setGravity(Gravity.CENTER);
        // The text color is chosen once, at construction, from the current dark-mode setting.
        setTextColor(Utils.isDarkMode(ctx) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
    }

}
