/*
 * Edit text whose constructor sets text and hint colors by dark mode, a transparent background and
 * the regular typeface. Single-line behavior is applied only when applyDefaults is called, which
 * also sets the normal text size. The remaining methods are style helpers matching those in
 * TextLabelView.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.TypeFaceProvider;
import lanrevan.com.hot.util.Utils;

public class SingleLineEditText extends EditText {

    public SingleLineEditText(Context context) {
        super(context);

        setGravity(Gravity.START);
        setTextColor(Utils.isDarkMode(context)
                ? ColorProvider.getLightColor()
                : ColorProvider.getDefaultTextColor());
        // The hint uses the same color as the typed text, so the two differ only in content.
        setHintTextColor(Utils.isDarkMode(context)
                ? ColorProvider.getLightColor()
                : ColorProvider.getDefaultTextColor());
        setBackgroundColor(ColorProvider.getTransparent());
        setTypeface(TypeFaceProvider.getInstance().getRegular());
    }



    public void applyDefaults() {
        setSingleLine(true);
        setSingleLineEllipsis();
        setTextSizePixel(SizeProvider.getNormalTextSize());
        setTypeface(TypeFaceProvider.getInstance().getRegular());
    }

    public void setSingleLineEllipsis() {
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setBold(boolean isBold) {
        setTypeface(
                isBold ? TypeFaceProvider.getInstance().getBold() : TypeFaceProvider.getInstance().getRegular());
    }

    /**
     * Takes raw pixels, such as SizeProvider values, and skips the sp scaling that one-argument
     * setTextSize applies.
     */
    public void setTextSizePixel(int sizeInPixel) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixel);
    }


}
