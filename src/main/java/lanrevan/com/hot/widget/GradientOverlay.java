/*
 * A plain view that covers its area with the dark color at 0.6 alpha. It dims whatever lies behind
 * it and draws no gradient of its own.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.View;

import lanrevan.com.hot.provider.ColorProvider;

public class GradientOverlay extends View {

    public GradientOverlay(Context context){
        super(context);
        setBackgroundColor(ColorProvider.getDarkColor());
        setAlpha(0.6f);
    }

}
