/*
 * Picks one image from the camera or the gallery, as the "method" extra says. The image goes
 * through Picasso with an image transformation, is written to a new JPEG, and a NewPicArg holding
 * the file and the caller's code is posted via JsonHelper. Every path ends by finishing the
 * activity, so the caller learns of success only through the posted argument.
 */
package lanrevan.com.hot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import lanrevan.com.hot.model.busarg.NewPicArg;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.image.Transforms;
import lanrevan.com.hot.widget.TextLabelView;

public class SelectPicActivity extends BaseActivity {

    TextLabelView processingView;

    String method;
    /**
     * The caller's code from the intent; it is encoded into the picker request codes and returned
     * in NewPicArg.
     */
    int requestCode;

    File photoFile;

    /**
     * Creates a temp JPEG in the app's external pictures directory. The random number only varies
     * the prefix, since createTempFile itself makes the name unique. Any failure yields null.
     */
    private File createImageFile() {
        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            return File.createTempFile("pic_"+new Random().nextInt(10000), ".jpg", dir);
        } catch (Exception e) {
            return null;
        }
    }

    private void loadFromUri(Uri uri) {
        loadImage(Picasso.get().load(uri));
    }

    private void loadImage(RequestCreator requestCreator) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    File photoFile = createImageFile();
                    // A null file from createImageFile makes this constructor throw, and the outer
                    // catch then finishes without posting.
                    try (FileOutputStream out = new FileOutputStream(photoFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    }
                    NewPicArg newPicArg = new NewPicArg(photoFile, requestCode);
                    // Posted before finish, so the receiver gets the file even though this
                    // activity closes right after.
                    JsonHelper.getInstance().post(newPicArg);
                    SelectPicActivity.this.finish();
                } catch (Exception e) {
                    SelectPicActivity.this.finish();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                SelectPicActivity.this.finish();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // keeps a strong reference so the target is not collected while loading
        processingView.setTag(target);

        requestCreator.transform(new Transforms.ImageTransformation()).into(target);
    }

    private void loadFromFile(File file) {
        loadImage(Picasso.get().load(file));
    }


    private void launchCamera() {
        // Kept in a field because the camera writes to this file and onActivityResult later loads
        // it back.
        photoFile = createImageFile();
        if(photoFile==null) {
            ToastHelper.showErrorToast("Camera Error");
            finish();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Example: caller code 7 gives 71 here (72 for the gallery), and onActivityResult splits
        // 71 into source 1 and code 7.
        startActivityForResult(intent, (requestCode*10)+1);
    }


    private void launchGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, (requestCode*10)+2);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code is the caller's code * 10 plus the source (1 camera, 2 gallery)
        int requestPos = requestCode % 10;
        // With the default code -1, the camera request is -9, which splits into -9 and 0; the code
        // check then fails and the activity finishes.
        int requestConst = requestCode / 10;
        // A cancelled or failed result, or one for another code, closes the screen without posting
        // anything.
        if(requestConst==this.requestCode && resultCode==Activity.RESULT_OK) {
            switch (requestPos) {
                case 1:
                    loadFromFile(photoFile);
                    break;
                case 2:
                    Uri selectedImageUri = data != null ? data.getData() : null;
                    if(selectedImageUri!=null)
                        loadFromUri(selectedImageUri);
                    else
                        finish();
                    break;
            }
        } else {
            finish();
        }
    }

    @Override
    public void setUpScreen() {

        this.method = getIntent().getStringExtra("method");
        this.requestCode = getIntent().getIntExtra(ExtraKeys.code, -1);

        if(method.equals("gallery"))
            launchGallery();
        else if(method.equals("camera"))
            launchCamera();
        else
            throw new IllegalStateException("No method for picking image selected");

        // Created after the picker is launched but before any result can arrive, since loadImage
        // tags it with the Picasso target.
        processingView = new TextLabelView(context);
        processingView.setText(StringProvider.getProcessingImage());
        processingView.setBold(true);
        processingView.setGravity(Gravity.CENTER);
        setContentView(processingView);
    }

}
