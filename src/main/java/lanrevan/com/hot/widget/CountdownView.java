/*
 * A horizontal row of a title followed by a timer. The timer is three labels for hours, minutes
 * and seconds inside a container of its own. setTime splits a colon-separated time string into
 * those labels. It hides the hours label when the string is short and resizes the container to two
 * or three digit groups. The container's layout params object is kept in a field so setTime can
 * change its width on every call.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;

public class CountdownView extends LinearLayout {

    private TextLabelView hoursView, minutesView, secondsView, titleView;
    /**
     * The same params object is reused and mutated by setTime. The container therefore always
     * reflects the width from the latest call.
     */
    private Linear.Params digitsParams;
    private LinearLayout digitsContainer;


    public CountdownView(Context context) {
        super(context);
        initViews();
    }


    public void initViews() {
        titleView = new TextLabelView(getContext());
        hoursView = new TextLabelView(getContext());
        minutesView = new TextLabelView(getContext());
        secondsView = new TextLabelView(getContext());
        digitsContainer = new LinearLayout(getContext());

        // Each digit label fills the container's height and wraps its own width. The container's
        // fixed width then determines the timer's footprint.
        Linear.Params digitsTwoelementParams = Linear.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Linear.Params contTwoElementParams = Linear.getParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        digitsParams = Linear.getParams(SizeProvider.getTimerViewWidth(3), ViewGroup.LayoutParams.WRAP_CONTENT);

        hoursView.setGravity(Gravity.CENTER);
        minutesView.setGravity(Gravity.CENTER);
        secondsView.setGravity(Gravity.CENTER);

        digitsContainer.addView(hoursView, digitsTwoelementParams);
        digitsContainer.addView(minutesView, digitsTwoelementParams);
        digitsContainer.addView(secondsView, digitsTwoelementParams);

        setOrientation(HORIZONTAL);
        addView(titleView, contTwoElementParams);
        addView(digitsContainer, digitsParams);
    }

    /**
     * The value must contain at least one colon, or reading values[1] throws. A value longer than
     * seven characters is read as hours, minutes and seconds: "01:02:03" has length 8 and splits
     * into three parts. Anything shorter is read as minutes and seconds: "05:09" has length 5, so
     * the hours label is hidden. The colons are appended to the hour and minute labels, so the
     * separators are drawn inside those labels.
     */
    public void setTime(String title, String value) {
        String hours, minutes, seconds;
        String[] values = value.split(":");

        if(value.length()>7){
            hoursView.setVisibility(VISIBLE);

            // Three digit groups get the three-group width, and the params are set again so the
            // container relayouts with it.
            digitsParams.width = SizeProvider.getTimerViewWidth(3);
            digitsContainer.setLayoutParams(digitsParams);

            hours = values[0] + ":";
            minutes = values[1] + ":";
            seconds = values[2];
        }
        else {
            hours = "";
            hoursView.setVisibility(GONE);

            // Shrinking the container to two groups keeps the row from leaving a gap where the
            // hidden hours label was.
            digitsParams.width = SizeProvider.getTimerViewWidth(2);
            digitsContainer.setLayoutParams(digitsParams);

            minutes = values[0] + ":";
            seconds = values[1];
        }

        titleView.setText(title);
        hoursView.setText(hours);
        minutesView.setText(minutes);
        secondsView.setText(seconds);
    }

    /**
     * Colors the title and all three digit labels together, since they are separate views.
     */
    public void setTextColor(int color) {
        hoursView.setTextColor(color);
        minutesView.setTextColor(color);
        secondsView.setTextColor(color);
        titleView.setTextColor(color);
    }
}
