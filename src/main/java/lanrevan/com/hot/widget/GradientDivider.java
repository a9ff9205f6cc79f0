/*
 * A vertical strip of three stacked bands: an empty spacer on top, a band fading from startColor
 * to endColor, and a solid endColor band at the bottom. Each of the three height arguments goes to
 * ParamsProvider's available-height params for its band, in that top-to-bottom order.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ParamsProvider;

public class GradientDivider extends LinearLayout {

    View solidView;
    View gradientView;
    int startColor;
    int endColor;

    public GradientDivider(Context context, int startColor, int endColor, int solidLineHeight, int gradientLineHeight, int paddingHeight) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);

        this.startColor = startColor;
        this.endColor = endColor;

        solidView = new View(context);
        // The solid band uses endColor so it continues the gradient's last color without a seam.
        solidView.setBackgroundColor(endColor);

        gradientView = new View(context);
        gradientView.setBackground(buildGradient());

        addView(new View(context), ParamsProvider.Linear.getAvailableHeightParams(paddingHeight));
        addView(gradientView, ParamsProvider.Linear.getAvailableHeightParams(gradientLineHeight));
        addView(solidView, ParamsProvider.Linear.getAvailableHeightParams(solidLineHeight));
    }

    private Drawable buildGradient() {
        GradientDrawable gradientDrawable = new GradientDrawable();

        // Top-to-bottom order puts startColor at the top edge, next to the spacer.
        gradientDrawable.setColors(new int[]{startColor, endColor});
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

        return gradientDrawable;
    }
}
