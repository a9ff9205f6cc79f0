/*
 * A half-transparent rounded card showing centered rest-day text, sized to a fixed aspect ratio.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.cardview.widget.CardView;

import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class RestDayCard extends CardView {

    TextLabelView restText;

    public RestDayCard(Context context) {
        super(context);
        setAlpha(0.5f);
        setRadius(SizeProvider.getGeneralCornerRadius());
        restText = new TextLabelView(context);
        restText.setText(StringProvider.getRestDayText());
        restText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeProvider.getRestDayTextSize());
        addView(restText, ParamsProvider.Frame.getWrapContentParams().gravity(Gravity.CENTER));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the width divided by the same card ratio that ProgramDayCard passes to
        // WorkoutCard; for example, a ratio of 1.5 and a width of 900 give a height of 600.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / SizeProvider.getCardRatio(false)),
                        MeasureSpec.EXACTLY));
    }
}
