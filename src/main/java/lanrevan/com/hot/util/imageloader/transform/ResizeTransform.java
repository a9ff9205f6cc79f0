/*
 * Paints the source through a clamped bitmap shader into a new bitmap of the same size, recycles
 * the source and returns the new bitmap. The key includes both values, so Picasso caches each pair
 * of radius and margin separately.
 */
package lanrevan.com.hot.util.imageloader.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Redraws the bitmap with rounded corners of the given radius (px), inset by margin on every side.
 */
public class ResizeTransform implements Transformation {

    private final int radius;
    private final int margin;

    public ResizeTransform(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The shader is not scaled, so the image keeps its pixel positions and the inset only
        // trims its edges: a 200 x 100 source with margin 10 fills 10,10 to 190,90 and leaves a
        // transparent border.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);

        if (source != output) {
            // Picasso expects the source to be recycled when a different bitmap is returned.
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "ResizeTransform(radius=" + radius + ", margin=" + margin + ")";
    }
}
