package common.core.base.util;

import android.graphics.RectF;

public class RectUtils {

    public static float width(RectF rect) {
        return rect.right - rect.left;
    }

    public static float height(RectF rect) {
        return rect.bottom - rect.top;
    }

    /**
     * The scale that fits src inside dst, keeping its aspect ratio.
     */
    public static float fitScale(RectF src, RectF dst) {
        return Math.min(width(dst) / width(src), height(dst) / height(src));
    }
}
