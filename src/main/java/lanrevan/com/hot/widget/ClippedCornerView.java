/*
 * Image view that paints only where a shape with one slanted side overlaps a rounded rectangle.
 * Each onDraw rebuilds the slanted shape through getPath, clips the canvas to it and then to the
 * rounded rectangle, and only then lets the image view draw. The direction read at construction
 * mirrors both shapes.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import lanrevan.com.hot.provider.SizeProvider;

public class ClippedCornerView extends AppCompatImageView {

    private Paint fillPaint;

    private Path clipPath;

    Boolean isRtl;


    public ClippedCornerView(Context context) {
        super(context);
        init();
    }


    private void init() {
        // The direction is read once here, so an existing view keeps the mirroring it was built
        // with.
        this.isRtl = RemoteSettings.getCurrentModule().isRtl();

        clipPath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    // Builds a clip shape with one diagonal edge, mirrored for RTL layouts.
    private void getPath() {
        clipPath.reset();

        float h = getMeasuredHeight();
        float w = getMeasuredWidth();


        // First triangle, left to right: from 20% across the top, down to the bottom-left corner,
        // then back to the top-right. For w=100 and h=50 its points are (20,0), (0,50) and
        // (100,0).
        float startX = isRtl ? (0.8f * w) : (0.2f * w);
        float startY = 0;
        float endX = isRtl ? w : 0;
        float endY = h;
        clipPath.moveTo(startX, startY);
        clipPath.lineTo(endX, endY);
        clipPath.lineTo(isRtl ? 0 : w, 0);

        // The second triangle fills the lower-right half under the same diagonal, so the two
        // together cover the whole box except the corner (0,0), (20,0), (0,50).
        float startX2 = isRtl ? 0 : w;
        float startY2 = 0;

        float endX2 = isRtl ? 0 : w;
        float endY2 = h;

        float endX3 = isRtl ? w : 0;
        float endY3 = h;

        Path path2 = new Path();
        path2.moveTo(startX2, startY2);
        path2.lineTo(endX2, endY2);
        path2.lineTo(endX3, endY3);
        path2.close();
        clipPath.addPath(path2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPath();

        // Path radii run top-left, top-right, bottom-right, bottom-left as x,y pairs, so only the
        // corners on the side opposite the slant are rounded.
        float[] radi = {
                isRtl ? SizeProvider.getGeneralCornerRadius() : 0,
                isRtl ? SizeProvider.getGeneralCornerRadius() : 0,
                !isRtl ? SizeProvider.getGeneralCornerRadius() : 0,
                !isRtl ? SizeProvider.getGeneralCornerRadius() : 0,
                !isRtl ? SizeProvider.getGeneralCornerRadius() : 0,
                !isRtl ? SizeProvider.getGeneralCornerRadius() : 0,
                isRtl ? SizeProvider.getGeneralCornerRadius() : 0,
                isRtl ? SizeProvider.getGeneralCornerRadius() : 0
        };
        clipPath.close();

        Path path = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.addRoundRect(rect, radi, Path.Direction.CW);
        // Successive clips intersect, so a pixel is drawn only if it lies inside both shapes.
        canvas.clipPath(clipPath);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }


}
