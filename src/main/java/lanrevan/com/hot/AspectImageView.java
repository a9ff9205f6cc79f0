package lanrevan.com.hot;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that keeps a fixed ratio between its sides. WIDTH_BASED takes the measured width
 * and sets the height to width * ratio; HEIGHT_BASED takes the measured height and sets the width
 * to height * ratio. The image fills the view with a center crop.
 */
public class AspectImageView extends AppCompatImageView {

    public enum SizeMode {
        WIDTH_BASED,
        HEIGHT_BASED
    }

    private final SizeMode sizeMode;
    private final float ratio;

    public AspectImageView(Context context, SizeMode sizeMode, float ratio) {
        super(context);
        this.sizeMode = sizeMode;
        this.ratio = ratio;
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sizeMode == SizeMode.WIDTH_BASED) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * ratio));
        } else {
            int height = getMeasuredHeight();
            setMeasuredDimension(Math.round(height * ratio), height);
        }
    }
}
