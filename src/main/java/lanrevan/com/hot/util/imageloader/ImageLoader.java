/*
 * Loads images from URLs, Image models and files into image views through the Picasso singleton,
 * behind its own lazily created singleton. URL and Image loads return silently on an empty URL or
 * a null Image. The plain loads apply the ImageCallback transform. The file, "Uncached" and
 * resized loads fit and center-crop to the view, and the resized load also applies
 * ResizeTransform.
 */
package lanrevan.com.hot.util.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import lanrevan.com.hot.AspectImageView;
import lanrevan.com.hot.model.Image;
import lanrevan.com.hot.util.imageloader.transform.ImageCallback;
import lanrevan.com.hot.util.imageloader.transform.ResizeTransform;

public class ImageLoader {
    private static ImageLoader instance;
    private Picasso picasso;

    private ImageLoader() {
        picasso = Picasso.get();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private void into(RequestCreator requestCreator, ImageView into) {
        requestCreator.into(into);
    }

    public void loadUrl(final ImageView into, String url) {
        if (TextUtils.isEmpty(url)) return;

        RequestCreator requestCreator = picasso.load(url);

        requestCreator.transform(new ImageCallback());

        into(requestCreator, into);
    }

    public void loadImage(ImageView into, Image image) {
        if (image != null) {
            loadUrl(into, image.url);
        }
    }

    /**
     * Java selects this overload over the ImageView one whenever the argument's static type is
     * AspectImageView; the loading steps are identical.
     */
    public void loadUrl(final AspectImageView into, String url) {
        if (TextUtils.isEmpty(url)) return;

        RequestCreator requestCreator = picasso.load(url);

        requestCreator.transform(new ImageCallback());

        into(requestCreator, into);
    }

    public void loadImage(AspectImageView into, Image image) {
        if (image != null) {
            loadUrl(into, image.url);
        }
    }

    public void loadFile(ImageView into, File file) {
        if (file != null) {
            RequestCreator requestCreator = picasso.load(file);

            // centerCrop needs a target size, which fit supplies from the view's measured bounds;
            // without fit, Picasso rejects the center-crop request.
            requestCreator.fit();

            requestCreator.centerCrop();

            requestCreator.into(into);
        }
    }

    /**
     * Unlike loadUrl, this fits and center-crops instead of applying ImageCallback; no memory or
     * network policy is set on the request.
     */
    public void loadUrlUncached(ImageView into, String url) {
        if (TextUtils.isEmpty(url)) return;

        RequestCreator requestCreator = picasso.load(url);

        requestCreator.fit();

        requestCreator.centerCrop();

        requestCreator.into(into);
    }

    public void loadImageUncached(ImageView into, Image image) {
        if (image != null) {
            loadUrlUncached(into, image.url);
        }
    }

    public void loadUrlResized(AspectImageView into, String url, int resizeBy) {
        if (TextUtils.isEmpty(url)) return;

        RequestCreator requestCreator = picasso.load(url);

        requestCreator.fit();

        requestCreator.centerCrop();

        // resizeBy is forwarded to ResizeTransform with 0 as its second argument, after the fit
        // and center-crop steps are configured.
        requestCreator.transform(new ResizeTransform(resizeBy, 0));

        into(requestCreator, into);
    }
}
