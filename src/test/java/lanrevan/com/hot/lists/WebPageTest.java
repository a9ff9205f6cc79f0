package lanrevan.com.hot.lists;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.MainActivity;
import lanrevan.com.hot.WebPageActivity;

/** The openURLinApp deep link opens the page in the app's own web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void openUrlInAppDeepLinkShowsThePage() {
        String page = Ui.server().url() + "/web/faq";
        // Lets the app reach its home screen first, with the screens it opens on its own set
        // aside.
        Ui.home();
        // NO_WRAP keeps the encoded URL on one line, so no newline lands in the link path.
        String link = "hotlife://openURLinApp/" + Base64.encodeToString(page.getBytes(), Base64.NO_WRAP);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity main = Backend.start(view);
        Backend.runFor(1000);
        Activity web = Ui.next(main, WebPageActivity.class);
        Backend.runFor(500);
        assertTrue(Backend.texts(web).contains(page));
    }
}
