/*
 * A linear layout whose height is always forced to the small button height. Its background color
 * is drawn through a drawable sized to that height.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class FixedHeightLayout extends LinearLayout {


    public FixedHeightLayout(Context context) {
        super(context);
    }

    Integer backgroundColor;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = SizeProvider.getSmallButtonHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));

        if(backgroundColor!=null){
            // The stored color is turned into a drawable here, so a color passed to
            // setBackgroundColor appears from the next measure onward.
            setBackground(Utils.createDrawable(backgroundColor, size));
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }
}
