/*
 * Number-only EditText drawn as a fixed row of pinLength cells instead of normal text. onDraw
 * centers the row of cells horizontally, then draws each typed digit centered in its cell and an
 * underline bar under every cell, both with the view's Paint. A text watcher cuts input down to
 * pinLength, and a click moves the hidden cursor to the end, so edits always append or delete at
 * the end.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import lanrevan.com.hot.provider.SizeProvider;

public class PinCodeView extends AppCompatEditText {
    final int pinLength;
    int cellWidth;
    int cellSpacing;
    int underlineHeight;

    public PinCodeView(Context context, int length) {
        super(context);
        this.pinLength = length;
        // The cell width is derived from the text size at construction, so a later text size
        // change does not resize the cells.
        cellWidth = (int) (getTextSize() * 1.5);
        cellSpacing = cellWidth / 2;
        underlineHeight = SizeProvider.getPinCodeUnderLineHeight();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Removes the default background so that only the drawn underlines appear.
        setBackgroundResource(0);
        setCursorVisible(false);
        setOnClickListener(this::moveCursorToEnd);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the first pinLength characters, so pasting 6 digits into a 4-cell view
                // keeps the first 4. The replace triggers this watcher again, but the length then
                // equals pinLength and nothing more happens.
                if (s.length() > pinLength) {
                    s.replace(0, s.length(), s.subSequence(0, pinLength));
                }
            }
        });
    }

    private void moveCursorToEnd(View view) {
        setSelection(getText().length());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Total row width is pinLength cells plus the gaps between them. With pinLength 4,
        // cellWidth 60 and spacing 30, the row is 240 + 90 = 330, so a 400px canvas gives startX
        // 35 and cells start at 35, 125, 215 and 305.
        int startX = (canvas.getWidth() - (cellWidth * pinLength + (pinLength > 1 ? ((pinLength - 1) * cellSpacing) : 0))) / 2;
        int height = canvas.getHeight();
        String text = getText().toString();

        for (int i = 0; i < pinLength; i++) {
            int left = startX + ((cellSpacing + cellWidth) * i);

            if (text.length() > i) {
                Paint paint = getPaint();
                Paint.Align oAlign = paint.getTextAlign();
                paint.setTextAlign(Paint.Align.CENTER);
                // Draws the single character at position i, with its baseline at half the canvas
                // height.
                canvas.drawText(text, i, i + 1, left + (cellWidth / 2), canvas.getHeight() / 2, paint);
                // Restores the alignment because the Paint is shared with the EditText's own text
                // handling.
                paint.setTextAlign(oAlign);
            }

            // The underline is drawn for every cell, filled or not, in the current paint color.
            canvas.drawRect(left, height - underlineHeight, left + cellWidth, height, getPaint());
        }
    }

    @Override
    public void setTextColor(int color) {
        // Changes only the Paint color, which onDraw uses for both the digits and the underlines.
        getPaint().setColor(color);
    }
}
