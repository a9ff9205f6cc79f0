/*
 * Text view used as the base for the app's labels, defaulting to start gravity, a dark-mode-aware
 * color and the regular typeface, with helpers for line limits, typefaces, padding and pixel text
 * sizes. saveAndShowPlaceholder and restoreText work as a pair. The first disables clicks,
 * remembers the current text and shows an ellipsis; the second re-enables clicks and puts that
 * text back, as LiveClassTopBoxView does around its join request.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.TypeFaceProvider;
import lanrevan.com.hot.util.Utils;

public class TextLabelView extends AppCompatTextView {

    /**
     * Filled only by saveAndShowPlaceholder; if restoreText runs first, it sets a null text, which
     * a TextView shows as empty.
     */
    private String originalText;

    public TextLabelView(Context context) {
        super(context);

        setGravity(Gravity.START);
        setTextColor(Utils.isDarkMode(context)
                ? ColorProvider.getLightColor()
                : ColorProvider.getDefaultTextColor());
        setTypeface(TypeFaceProvider.getInstance().getRegular());
    }

    public void clearText() {
        setText("");
    }

    public void restoreText() {
        setClickable(true);
        setText(originalText);
    }

    public void resetGravity() {
        // Gravity 0 carries no flags, so a TextView falls back to top-start.
        setGravity(0);
    }

    public void setMaxFourLines() {
        setMaxLines(4);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSingleLineEllipsis() {
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Uses absolute RIGHT or LEFT so alignment follows the module's setting rather than the system
     * layout direction. With no current module, gravity is left unchanged.
     */
    public void alignByRtl() {
        if (RemoteSettings.getCurrentModule() != null) {
            if (RemoteSettings.getCurrentModule().isRtl()) {
                setGravity(Gravity.RIGHT);
            } else {
                setGravity(Gravity.LEFT);
            }
        }
    }

    public void setSemiBold() {
        setTypeface(TypeFaceProvider.getInstance().getSemiBold());
    }

    public void setMaxTwoLines() {
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void saveAndShowPlaceholder() {
        setClickable(false);
        originalText = getText().toString();
        setText("...");
    }

    public void setBold(boolean isBold) {
        setTypeface(
                isBold ? TypeFaceProvider.getInstance().getBold() : TypeFaceProvider.getInstance().getRegular());
    }

    public void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    public void setTextSizePixel(int sizeInPixel) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixel);
    }

    /**
     * Undoes the line-limit helpers by allowing unlimited lines and removing truncation.
     */
    public void setMultiLine() {
        setSingleLine(false);
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
    }

    public void applyStyle() {
        // ORs in the underline flag so paint flags already set are kept.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void applyInfoStyle() {
        setMaxFourLines();
        // 12dp is converted to pixels and set with the pixel unit, so the size is not scaled a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lanrevan.com.hot.provider.SizeProvider.dpToPx(12));
    }


}
