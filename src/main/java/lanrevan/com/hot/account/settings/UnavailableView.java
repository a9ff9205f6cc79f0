package lanrevan.com.hot.account.settings;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

/**
 * Overlay message that starts hidden and is shown by show().
 */
public class UnavailableView extends FrameLayout {
    TextLabelView messageText;

    public UnavailableView(Context context) {
        super(context);
        messageText = new TextLabelView(context);
        messageText.setBold(true);
        messageText.setGravity(Gravity.CENTER);
        setVisibility(GONE);
        messageText.setText(StringProvider.getUnavailable());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP,SizeProvider.getUnavailableTextSize());
        // halve the text size if the message does not fit on one line
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageText.setMaxLines(1);
                if(messageText.getLineCount()>1)
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP,SizeProvider.getUnavailableTextSize()/2);

            }
        },500);
        messageText.setTextColor(ColorProvider.getUnavailableColor());
        setBackgroundColor(ColorProvider.getUnAvailableBackgroundColor());
        addView(messageText, ParamsProvider.Frame.getDefaultParams()
                .gravity(Gravity.CENTER)
                .margin(SizeProvider.getGeneralPadding()));
    }
    /**
     * Only makes the view visible; nothing here hides it again.
     */
    public void show(){
        setVisibility(VISIBLE);
    }





}
