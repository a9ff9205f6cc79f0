/*
 * A vertical, horizontally centered stack with a square logo loaded by Picasso above the centered
 * slogan text. Callers pass the slogan color so the view can sit on light or dark backgrounds.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import lanrevan.com.hot.provider.ExtraProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class LogoSloganView extends LinearLayout {
    public LogoSloganView(Context ctx, int sloganTextColor) {
        super(ctx);

        setOrientation(VERTICAL);
        ImageView logoIcon = new ImageView(ctx);
        // Picasso loads asynchronously. The ImageView stays blank until the logo arrives.
        Picasso.get()
                .load(ExtraProvider.getLogo(ctx))
                .into(logoIcon);
        logoIcon.setAdjustViewBounds(true);
        // FIT_XY stretches the logo to the square box given below, ignoring its aspect ratio.
        logoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        TextLabelView sloganText = new TextLabelView(ctx);
        sloganText.setText(StringProvider.getSlogan());
        sloganText.setGravity(Gravity.CENTER);
        sloganText.setTextColor(sloganTextColor);
        sloganText.setTextSizePixel(SizeProvider.getSloganTextSize());
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(logoIcon, ParamsProvider.Linear.getParams(SizeProvider.getLogoViewIconSize(), SizeProvider.getLogoViewIconSize()));
        // Wraps the slogan's content and adds half the general padding on every side.
        addView(sloganText, ParamsProvider.Linear.getWrapContentParams().margin(SizeProvider.getHalfGeneralPadding()));
    }
}
