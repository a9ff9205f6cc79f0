package lanrevan.com.hot.util.imageloader.transform;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Pass-through transformation on the plain url loads: the decoded bitmap is handed on unchanged.
 */
public class ImageCallback implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        return "ImageCallback";
    }
}
