/*
 * Robolectric test that the running application is the app's own class and that MainActivity,
 * created from the launcher intent, shows "Please wait..." at once.
 */
package lanrevan.com.hot;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher as Android starts it and shows its first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsThePreparationScreen() {
        // Called for its side effect: it starts the local server and sets backend.url before the
        // app is touched, unless the URL is already set.
        Backend.url();
        assertTrue(RuntimeEnvironment.getApplication() instanceof TheApp);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only create() runs, so the check sees the screen right after onCreate, before start or
        // resume.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
        assertTrue(Backend.texts(activity.getWindow().getDecorView()).contains("Please wait..."));
    }
}
