/*
 * Signs in, opens the profile picture's gallery option and feeds SelectPicActivity a picked
 * content URI through the shadow result and content resolver. Native graphics mode makes Bitmap
 * encoding and decoding really run, so the uploaded JPEG's size can be checked. The server store
 * is polled until the user's picture is set and equals the profile image held by AuthManager.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.SelectPicActivity;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.widget.ProfileCard;

/** The profile picture picked from the gallery is shrunk, saved, uploaded once and shown on the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
    @Test
    public void galleryPictureIsUploadedAndShown() throws Exception {
        Activity home = Ui.signIn();
        Backend.click(home, "Profile");
        Backend.runUntil(() -> Backend.texts(home).contains("Lists User"), 60000);
        ProfileCard card = Ui.views(home.getWindow().getDecorView(), ProfileCard.class).get(0);
        // The first ImageView inside the ProfileCard that has a click listener is taken as the
        // picture button.
        Backend.click(Ui.views(card, ImageView.class).stream().filter(ImageView::hasOnClickListeners).findFirst().get());
        Backend.click(Backend.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), StringProvider.getGallery()));
        Activity select = Ui.next(home, SelectPicActivity.class);

        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("gallery", ".jpg");
        // A 1200×900 red bitmap has a longer side above 1024, so the app must shrink it before
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://gallery.example/pictures/1");
        // Each open of the URI gets a new stream over the temporary file; FileNotFoundException is
        // rethrown unchecked because the supplier may not throw it.
        shadowOf(select.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(photo);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // The result is delivered against the recorded pick intent, as the system would answer the
        // activity's request.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Backend.runUntil(() -> Ui.user().picture != null, 60000);
        Backend.runUntil(() -> Ui.user().picture.equals(AuthManager.getInstance().getProfile().image), 60000);
        assertTrue(select.isFinishing());
        String stored = Ui.user().picture;
        // The part of the stored picture path after the last slash is the key the stub store holds
        // the uploaded bytes under.
        byte[] jpeg = Ui.server().store().picture(stored.substring(stored.lastIndexOf('/') + 1));
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The longer side must be exactly 1024; with the aspect ratio kept, 1200×900 gives
        // 1024×768.
        assertEquals(1024, Math.max(uploaded.getWidth(), uploaded.getHeight()));
        // Running another second before counting lets any second upload request arrive, so the
        // count of one rules it out.
        Backend.runFor(1000);
        assertEquals(1, Ui.server().requests().stream().filter(r -> r.contains("set-picture")).count());
    }
}
