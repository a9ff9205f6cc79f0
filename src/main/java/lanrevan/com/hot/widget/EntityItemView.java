/*
 * Shows a row with a square icon followed by an entity's name, and can recolor the name to mark
 * selection. set replaces the icon on every call. An entity with a resourceIcon gets a padded
 * IconView; otherwise its image is loaded through ImageLoader into an AspectImageView.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lanrevan.com.hot.AspectImageView;
import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.imageloader.ImageLoader;

public class EntityItemView extends LinearLayout {
    TextLabelView titleView;
    FrameLayout iconContainer;
    int iconSize;
    public EntityItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconSize = SizeProvider.getPicNamePicSize();
        titleView = new TextLabelView(context);
        iconContainer = new FrameLayout(context);
        addView(iconContainer, ParamsProvider.Linear.getParams(iconSize, iconSize));
        // The title takes the remaining width, and its start margin reuses the corner-radius size.
        addView(titleView, ParamsProvider.Linear.getAvailableWidthParams().margins(SizeProvider.getGeneralCornerRadius(), 0, 0,0));
    }

    public void applySelection(boolean selected) {
        // Selected rows use the selection color. Otherwise the text color follows dark mode, with
        // light text on dark backgrounds.
        titleView.setTextColor(selected ? ColorProvider.getSelectedItemColor() : (Utils.isDarkMode(getContext()) ? ColorProvider.getLightColor() : ColorProvider.getDefaultTextColor()));
    }

    public void set(BasicEntity entity) {
        titleView.setText(entity.name);
        // Clears the previous icon so a reused row never stacks two icons.
        iconContainer.removeAllViews();
        if (entity.resourceIcon != null)  {
            IconView iconView = new IconView(getContext());
            // Pads one fifth of the icon size on every side. For example, a 40 px box leaves a 24
            // px glyph.
            iconView.setPadding(iconSize / 5);
            iconContainer.addView(iconView, ParamsProvider.Frame.getFullSizeParams());
            iconView.set(new IconView.IconData(entity.resourceIcon));
        } else {
            AspectImageView aspectImageView = new AspectImageView(getContext(), AspectImageView.SizeMode.HEIGHT_BASED, 1);
            iconContainer.addView(aspectImageView, ParamsProvider.Frame.getFullSizeParams());
            // Taken whenever resourceIcon is null, and entity.image is handed to ImageLoader as it
            // is.
            ImageLoader.getInstance().loadImage(aspectImageView, entity.image);
        }
    }
}
