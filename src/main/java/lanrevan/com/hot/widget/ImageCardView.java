/*
 * Card that layers, bottom to top, an image, a gradient overlay, a centered column with a bold
 * title over a separated item list, and a full-width action button pinned to the bottom with
 * margins. The constructor builds the views once. setContent and bindWithAction fill them and can
 * be called again to rebind the same card; a null action text hides the button.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import lanrevan.com.hot.AspectImageView;
import lanrevan.com.hot.model.Image;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.imageloader.ImageLoader;

public class ImageCardView extends FrameLayout {

    ImageView image;
    SeparatedTextView itemsView;
    TextLabelView titleText;
    PrimaryButton actionButton;

    public ImageCardView(Context context) {
        super(context);

        int padding = SizeProvider.getGeneralPadding();
        // The image is added below with wrap-content height, so its own width-based sizing decides
        // how tall the image area is.
        image = new AspectImageView(context, AspectImageView.SizeMode.WIDTH_BASED, 0.83F);
        LinearLayout content = new LinearLayout(context);
        itemsView = new SeparatedTextView(context);
        titleText = new TextLabelView(context);


        content.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setTextColor(ColorProvider.getLightColor());
        titleText.setBold(true);
        titleText.setPadding(padding, padding, padding,padding);


        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleText, ParamsProvider.getWrapContentParams());
        content.addView(itemsView, ParamsProvider.getWrapContentParams());

        // This text is only a default; bindWithAction replaces it whenever it is given a non-null
        // action text.
        actionButton = new PrimaryButton(context, ColorProvider.getLetsGoButtonColor(), ColorProvider.getLightColor());
        actionButton.setText(StringProvider.getTopBoxLetsGo());
        actionButton.setBold(true);


        // Add order sets drawing order: the image at the bottom, then the gradient, then the text
        // column, with the button on top.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        GradientOverlay gradientView = new GradientOverlay(context);
        addView(gradientView, ParamsProvider.getFullSizeFrameLayoutParams());
        addView(
                content,
                ParamsProvider.getFrameLayoutContentParams(padding, Gravity.CENTER)
        );


        addView(actionButton,
                ParamsProvider.Frame.getParams(LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight())
                .gravity(Gravity.BOTTOM)
                .margin(padding)
        );
    }

    public void setContent(Image image, String title, List<String> contents) {
        // Passing null as the action text makes bindWithAction hide the button and detach its
        // listener.
        bindWithAction(image, title, contents, null, null);
    }

    public void bindWithAction(Image image,
                               String title, List<String> contents, String actionText, OnClickListener action) {
        itemsView.setSeparatedText(
                ColorProvider.getLightColor(),
                ColorProvider.getAccentColor(),
                contents);
        // The parameter named image shadows the field, hence this.image as the target; the load
        // skips the cache.
        ImageLoader.getInstance().loadImageUncached(this.image, image);

        titleText.setText(title);

        // INVISIBLE rather than GONE keeps the button's space in the layout. Clearing the listener
        // means no action from an earlier bind stays attached.
        if (actionText == null) {
            actionButton.setVisibility(INVISIBLE);
            actionButton.setOnClickListener(null);
        }else {
            actionButton.setVisibility(VISIBLE);
            actionButton.setText(actionText);
            actionButton.setOnClickListener(action);
        }
    }

    public View getActionButtonView() {
        return actionButton;
    }
}
