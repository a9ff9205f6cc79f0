/*
 * Plain view filled with one solid color and used as a line. The one-argument constructor picks
 * the dark background color in dark mode and the default line color otherwise.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.View;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.util.Utils;

public class DividerView extends View {
    public DividerView(Context context) {
        this(
                context,
                Utils.isDarkMode(context) ? ColorProvider.getbgDarkColor() : ColorProvider.getDefaultLineColor()
        );
    }

    public DividerView(Context context, int color) {
        super(context);
        setBackgroundColor(color);
    }
}
