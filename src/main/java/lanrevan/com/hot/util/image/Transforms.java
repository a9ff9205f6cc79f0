package lanrevan.com.hot.util.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformations applied to picked pictures before they are saved.
 */
public class Transforms {

    /**
     * Shrinks the picture so its longer side is at most MAX_SIZE pixels, keeping its proportions.
     * A picture already within the limit is returned as it is.
     */
    public static class ImageTransformation implements Transformation {
        static final int MAX_SIZE = 1024;

        @Override
        public Bitmap transform(Bitmap source) {
            int longerSide = Math.max(source.getWidth(), source.getHeight());
            if (longerSide <= MAX_SIZE) return source;
            float scale = (float) MAX_SIZE / longerSide;
            Bitmap result = Bitmap.createScaledBitmap(source,
                    Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
            if (result != source) source.recycle();
            return result;
        }

        @Override
        public String key() {
            return "shrink" + MAX_SIZE;
        }
    }
}
