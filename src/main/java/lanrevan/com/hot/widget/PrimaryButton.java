/*
 * Label styled as a button: centered, single-line with an ellipsis, semi-bold, with horizontal
 * padding and a background rounded to the button radius. The default constructor uses a
 * transparent background and a text color chosen by dark mode. The fill methods replace that
 * background later, optionally with a selector.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class PrimaryButton extends TextLabelView {

    public PrimaryButton(Context context) {
        this(
                context,
                ColorProvider.getTransparent(),
                Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDefaultTextColor()
                );
    }

    public PrimaryButton(Context context, int background, int textColor) {
        super(context);


        int padding = SizeProvider.getGeneralPadding();
        setBackground(Utils.createDrawable(background, SizeProvider.getButtonRadius()));
        setGravity(Gravity.CENTER);
        setSingleLineEllipsis();
        setTextColor(textColor);
        setSemiBold();
        setPadding(padding, 0, padding, 0);
    }

    public void setFillColor(int color, boolean withSelector) {
        setBackground(
                Utils.createRoundedDrawable(
                        color,
                        SizeProvider.getButtonRadius(),
                        withSelector
                )
        );
    }

    /**
     * Large buttons get a radius of a quarter of the large button height (48px gives 12px); all
     * others use the standard button radius.
     */
    public void setFillColorWithRadius(int color, boolean withSelector, boolean isLargeButton) {
        setBackground(
                Utils.createRoundedDrawable(
                        color,
                        isLargeButton ? SizeProvider.getLargeButtonHeight()/4 : SizeProvider.getButtonRadius(),
                        withSelector
                )
        );
    }
}
