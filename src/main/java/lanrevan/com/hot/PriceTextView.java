package lanrevan.com.hot;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import lanrevan.com.hot.widget.TextLabelView;

/**
 * A label whose text is made of several parts, each with its own colour and relative size.
 */
public class PriceTextView extends TextLabelView {

    public PriceTextView(Context context) {
        super(context);
    }

    /**
     * Shows the spans one after another, replacing the current text.
     */
    public void setTexts(PriceSpan... spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (PriceSpan span : spans) {
            int start = builder.length();
            builder.append(span.text == null ? "" : span.text);
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(span.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (span.relativeSize != 1f) {
                builder.setSpan(new RelativeSizeSpan(span.relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    /**
     * One part of a PriceTextView: its text, colour and size relative to the view's text size.
     */
    public static class PriceSpan {
        final int color;
        final String text;
        final float relativeSize;

        private PriceSpan(int color, String text, float relativeSize) {
            this.color = color;
            this.text = text;
            this.relativeSize = relativeSize;
        }

        public static PriceSpan sized(int color, String text, float relativeSize) {
            return new PriceSpan(color, text, relativeSize);
        }

        public static PriceSpan plain(int color, String text) {
            return new PriceSpan(color, text, 1f);
        }

        public static PriceSpan create(int color, String text) {
            return plain(color, text);
        }
    }
}
