/*
 * A label that joins strings with " | " and colors each separator differently from the rest of the
 * text.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.LinkedList;
import java.util.List;

public class    SeparatedTextView extends TextLabelView {

    /**
     * Holds the start index of each separator in the joined text. It is cleared at the start of
     * every call so old positions do not carry over.
     */
    List<Integer>separatorPositions = new LinkedList<>();

    public SeparatedTextView(Context context) {
        super(context);
    }

    /**
     * Records each separator's start before appending it. For ["a","bc","d"] the text is "a | bc |
     * d" with positions 1 and 6. Each span covers three characters, 1–4 and 6–9, which is exactly
     * " | ". One value gives no separators, and an empty list gives empty text.
     */
    public void setSeparatedText(int textColor, int separatorColor, List<String> values) {

        separatorPositions.clear();
        String text = "";
        for (int i = 0; i < values.size(); i++) {

            text += values.get(i);
            if (i < values.size() - 1) {
                separatorPositions.add(text.length());
                text += " | ";
            }
        }

        setTextColor(textColor);
        SpannableString spannableString = new SpannableString(text);
        for (int position : separatorPositions) {
            spannableString.setSpan(new ForegroundColorSpan(separatorColor), position, position+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
    }
}
