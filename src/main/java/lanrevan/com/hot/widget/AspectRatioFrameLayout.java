/*
 * Frame layout whose height is forced to its given width divided by a fixed ratio, so it keeps
 * that proportion.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    float aspectRatio;

    public AspectRatioFrameLayout(Context context, float aspectRatio) {
        super(context);
        this.aspectRatio = aspectRatio;
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, and the height becomes exact and truncated: a
        // 1080 width at ratio 1.5 gives 720.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio),
                        MeasureSpec.EXACTLY
                )
        );
    }
}
