/*
 * Full-size overlay that shows a centered bold unavailable message on its own background colour.
 * It stays hidden until show() is called. A one-shot layout listener shrinks the message so it
 * fits on a single line.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class UnavailableView extends FrameLayout {
    TextLabelView messageText;

    public UnavailableView(Context context) {
        super(context);
        messageText = new TextLabelView(context);
        messageText.setBold(true);
        messageText.setGravity(Gravity.CENTER);
        // Starts hidden; show() is the only method here that reveals it.
        setVisibility(GONE);
        messageText.setText(StringProvider.getUnavailable());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP,SizeProvider.getUnavailableTextSize());
        // halve the text size if the message does not fit on one line
        messageText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A line count of zero means the text has not been laid out yet, so this waits for
                // a later layout pass.
                if(messageText.getLineCount()==0)
                    return;
                // The listener is removed before resizing, so the check runs once and the relayout
                // caused by the size change does not trigger it again.
                messageText.removeOnLayoutChangeListener(this);
                // Wrapped text gets half the configured size, for example 24sp becomes 12sp.
                // Either way the text is then capped at one line, so anything still too long is
                // cut off.
                if(messageText.getLineCount()>1)
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP,SizeProvider.getUnavailableTextSize()/2);
                messageText.setMaxLines(1);

            }
        });
        messageText.setTextColor(ColorProvider.getUnavailableColor());
        setBackgroundColor(ColorProvider.getUnAvailableBackgroundColor());
        addView(messageText, ParamsProvider.Frame.getDefaultParams()
                .gravity(Gravity.CENTER)
                .margin(SizeProvider.getGeneralPadding()));
    }
    public void show(){
        setVisibility(VISIBLE);
    }





}
