/*
 * An auto-complete text field that starts with the default text color, a transparent background,
 * half the general padding on all sides and the regular typeface. Callers can then apply the
 * normal text size, limit it to one line or switch between bold and regular.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.TypeFaceProvider;

public class AutoCompleteField extends AutoCompleteTextView {

    public AutoCompleteField(Context context) {
        super(context);
        setTextColor(ColorProvider.getDefaultTextColor());
        setBackgroundColor(ColorProvider.getTransparent());
        int padding = SizeProvider.getHalfGeneralPadding();
        setPadding(padding, padding, padding, padding);
        setTypeface(TypeFaceProvider.getInstance().getRegular());
    }


    /**
     * Sets the text size as well as the typeface, which the constructor leaves at the platform
     * default.
     */
    public void applyDefaults() {
        setTextSizePixel(SizeProvider.getNormalTextSize());
        setTypeface(TypeFaceProvider.getInstance().getRegular());
    }

    public void setSingleLineMode() {
        setMaxLines(1);
    }

    public void setBold(boolean isBold) {
        setTypeface(isBold ? TypeFaceProvider.getInstance().getBold() : TypeFaceProvider.getInstance().getRegular());
    }

    /**
     * The size is taken as raw pixels, because the size provider returns pixel values rather than
     * scaled sp units.
     */
    public void setTextSizePixel(int pixels){
        setTextSize(TypedValue.COMPLEX_UNIT_PX,pixels);
    }

}
