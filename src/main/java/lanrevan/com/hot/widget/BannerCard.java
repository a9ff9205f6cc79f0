/*
 * Builds a banner card: an image filling the card, a gradient overlay and a plain view stacked
 * over it, and a bottom row holding a title and an action button. The constructor creates and
 * styles the view tree once. bind fills it with an image URL, texts and a click handler each time
 * it is used. onMeasure keeps the card at a fixed aspect ratio.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.imageloader.ImageLoader;

public class BannerCard extends FrameLayout {

    ActionButton actionButton;
    ImageView image;
    LinearLayout buttonRow;
    TextLabelView titleText;
    View scrim;
    GradientDivider overlay;
    int padding;

    public BannerCard(Context context) {
        super(context);

        padding = SizeProvider.getGeneralPadding();
        int halfPadding = SizeProvider.getHalfGeneralPadding();

        image = new ImageView(context);

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        titleText = new TextLabelView(context);
        actionButton = new ActionButton(context);
        overlay = new GradientDivider(context,
                ColorProvider.getTransparent(), ColorProvider.getDarkColor(),
                1, 5, 5);

        scrim = new View(context);


        actionButton.setColors(ColorProvider.getbannerButtonBgColor(), ColorProvider.getBannerButtonTextColor());

        buttonRow.setPadding(padding, padding, padding, padding);
        buttonRow.setGravity(Gravity.BOTTOM);

        // Children are stacked in the order they are added, so the image is drawn first and the
        // button row last, on top of the overlay and scrim.
        addView(image, ParamsProvider.getFullSizeFrameLayoutParams());
        addView(overlay, ParamsProvider.Frame.getFullSizeParams());
        addView(scrim, ParamsProvider.Frame.getFullSizeParams());
        addView(buttonRow, ParamsProvider.Frame.getDefaultParams().gravity(Gravity.BOTTOM));

        titleText.setTextColor(ColorProvider.getBannerTextColor());

        // Baseline alignment is off so the title and button are not shifted to line up their text
        // baselines.
        buttonRow.setBaselineAligned(false);
        // The title takes the width left over after the button, which wraps its text.
        buttonRow.addView(titleText, ParamsProvider.Linear.getAvailableWidthParams());
        buttonRow.addView(actionButton, ParamsProvider.Linear.getParams(LayoutParams.WRAP_CONTENT,
                SizeProvider.getSmallButtonHeight()));
    }

    public void bind(String imageUrl, String title, String buttonText, OnClickListener callback, Boolean isScrimEnabled) {
        ImageLoader.getInstance().loadUrlUncached(image, imageUrl);
        titleText.setText(title);
        actionButton.setText(buttonText);
        actionButton.setOnClickListener(callback);

        // isScrimEnabled sets the gradient overlay's visibility: true makes it invisible and false
        // makes it visible. Because the flag is unboxed here, a null value throws.
        if (isScrimEnabled) {
            overlay.setVisibility(INVISIBLE);
        } else {
            overlay.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the width divided by 1.7, whatever height the parent offered. For
        // example, 1020 px wide gives 600 px tall.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / 1.7f),
                        MeasureSpec.EXACTLY));
    }
}
