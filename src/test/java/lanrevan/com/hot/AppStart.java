package lanrevan.com.hot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app in its host, Robolectric, against the stand-in server. The application class
 * and the launcher activity start as Android starts them, the main looper runs for a while (screens the app opens are
 * followed), and a PNG of what the screen then shows is written to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("backend: " + Backend.url());
        Activity activity = Backend.launch();
        long end = System.currentTimeMillis() + Long.getLong("start.millis", 20000L);
        while (System.currentTimeMillis() < end) {
            Backend.runFor(250);
            Activity next = Backend.follow(activity);
            if (next != null) {
                activity = next;
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getName() + " written to " + file.getAbsolutePath());
    }
}
