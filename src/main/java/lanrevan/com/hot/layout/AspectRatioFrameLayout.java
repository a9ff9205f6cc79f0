/*
 * Sizes a frame so one side keeps the size offered by the parent and the other is derived from a
 * horizontal:vertical ratio. The setters store the ratio and fixed side, then request a new
 * layout. onMeasure reads these values, and when both ratios are -1 it falls back to plain
 * FrameLayout measuring.
 */
package lanrevan.com.hot.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 하나의 사이드는 고정 size A (달라지지 않음)
 * 비율이 정해져 있어서 다른 사이드인 size B를 size A 에 따라 가변
 */

public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context, FixedSide fixedattribute, int horizontalRatio, int verticalRatio) {
        super(context);
        this.fixedAttribute = fixedattribute;
        this.horizontalRatio = horizontalRatio;
        this.verticalRatio = verticalRatio;
    }

    /**
     * Only the horizontal part is set, so with vertical 1 and width fixed, height becomes width
     * divided by aspectRatio.
     */
    public AspectRatioFrameLayout(Context context, float aspectRatio) {
        super(context);
        this.horizontalRatio = aspectRatio;
    }

    /**
     * Field initializers run before each constructor body, so constructor assignments override
     * these defaults.
     */
    private float verticalRatio = 1.0f;
    private float horizontalRatio = 1.0f;

    private FixedSide fixedAttribute = FixedSide.WIDTH;

    /**
     * -1 in both ratios is the marker onMeasure treats as no ratio.
     */
    public void reset() {
        horizontalRatio = -1;
        verticalRatio = -1;
        invalidate();
        requestLayout();
    }

    /**
     * Keeps the current fixed side.
     */
    public void setRatio(float horizontal, float vertical) {
        setFixedRatio(fixedAttribute, horizontal, vertical);
    }

    public void setFixedRatio(FixedSide fixedattr, float horizontal, float vertical) {
        fixedAttribute = fixedattr;
        horizontalRatio = horizontal;
        verticalRatio = vertical;
        invalidate();
        requestLayout();
    }

    public FixedSide getFixedAttribute() {
        return fixedAttribute;
    }

    public float getHorizontalRatio() {
        return horizontalRatio;
    }

    public float getVerticalRatio() {
        return verticalRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (verticalRatio == -1f && horizontalRatio == -1f){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            if (fixedAttribute == FixedSide.WIDTH) {
                float ratioSide = verticalRatio / horizontalRatio;
                // Example: width 300 at 16:9 gives 300 * 9/16 = 168.75, truncated to 168 and
                // forced as an exact height.
                int height = (int) (widthSize * ratioSide);
                int hms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, hms);

            } else {

                float ratioTop = horizontalRatio / verticalRatio;
                // Mirror case: height 180 at 16:9 gives a width of 320.
                int width = (int) (heightSize * ratioTop);
                int wms = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

                super.onMeasure(wms, heightMeasureSpec);
            }
        }

    }

    public enum FixedSide {
        WIDTH,
        HEIGHT
    }
}
