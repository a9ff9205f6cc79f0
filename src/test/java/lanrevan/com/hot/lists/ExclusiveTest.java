/*
 * Opens the exclusive screen from the home card titled Shape It Up! and waits up to a minute for a
 * live-session title. It then checks that the exclusive label is shown.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.ExclusiveActivity;
import lanrevan.com.hot.provider.StringProvider;

/** The exclusive card opens the exclusive screen on the tab it names (live sessions). */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveTest {
    @Test
    public void exclusiveCardOpensTheNamedTab() {
        Ui.server();
        Activity home = Ui.home();
        Backend.click(home, "Shape It Up!");
        Activity exclusive = Ui.next(home, ExclusiveActivity.class);
        Backend.runUntil(() -> Backend.texts(exclusive).contains("Members power hour"), 60000);
        assertTrue(Backend.texts(exclusive).contains(StringProvider.getExclusiveString()));
    }
}
