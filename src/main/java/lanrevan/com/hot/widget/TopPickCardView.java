/*
 * A rounded accent card that shows an image, a gradient overlay and a centered action button,
 * stacked in that order. Its height is derived from its width by the card ratio. bind fills in the
 * image, without caching, and the button label.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import lanrevan.com.hot.model.Image;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.imageloader.ImageLoader;

public class TopPickCardView extends CardView implements CardBinder {
    ImageView imageView;
    ActionButton actionButton;
    View overlay;
    public TopPickCardView(Context ctx) {
        super(ctx);

        setRadius(SizeProvider.getGeneralCornerRadius());
        setCardBackgroundColor(ColorProvider.getAccentColor());
        imageView = new ImageView(ctx);
        actionButton = new ActionButton(ctx);
        overlay = new GradientOverlay(ctx);

        actionButton.setRoundedBackground(ColorProvider.getTopPicksViewAllTextColor(), true);
        // The children are drawn in the order they are added: image at the bottom, overlay above
        // it, button on top.
        addView(imageView, ParamsProvider.Card.getFullSizeParams());
        addView(overlay, ParamsProvider.Card.getFullSizeParams());
        // The button keeps the small-button height and wraps its text width.
        addView(actionButton, ParamsProvider.Card.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeProvider.getSmallButtonHeight())
                .gravity(Gravity.CENTER));
    }

    @Override
    public void bind(Image image, String actionText){
        ImageLoader.getInstance().loadImageUncached(imageView, image);
        actionButton.setText(actionText);
    }

    // Height follows the width by the card ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float ratio = SizeProvider.getCardRatio(true);
        // For example, a width of 900 with a ratio of 1.5 gives a height of 600.
        int height = (int) (width / ratio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
