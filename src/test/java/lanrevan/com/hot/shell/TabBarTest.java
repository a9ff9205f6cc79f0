/*
 * Walks the tab bar without a login. Programs shows its list and Filter. Profile queues
 * AnimativeAuthenticationActivity, and backing out of it with its result handed to main leaves
 * main alive, still on Programs. The first Back on main returns to the first tab, and the second
 * finishes main.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.AnimativeAuthenticationActivity;
import lanrevan.com.hot.Backend;

/** The tab bar; Profile asks for a login first and a refused login goes back; Back goes to the first tab, then leaves. */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {
    @Test
    public void tabsLoginGateAndBack() {
        Shell.server();
        Activity main = Backend.home();
        Shell.await(main, "Try HOT free for 7 days");
        Shell.tab(main, "Programs");
        Shell.await(main, "Lifter's block");
        assertTrue(Backend.texts(main).contains("Filter"));

        Shell.tab(main, "Profile");
        // Backend.start launches the queued intent so the sign-in screen can be backed out of.
        Activity auth = Backend.start(Shell.started(main, AnimativeAuthenticationActivity.class));
        auth.onBackPressed();
        Shell.returnTo(main, auth);
        assertFalse(main.isFinishing());
        // Calories Burnt is the text homeLoggedIn waits for on a logged-in profile, so its absence
        // means Profile did not open.
        assertFalse(Backend.texts(main).contains("Calories Burnt"));
        assertTrue(Backend.texts(main).contains("Filter"));

        // From a tab other than the first, Back must switch tabs instead of finishing.
        main.onBackPressed();
        Shell.await(main, "Try HOT free for 7 days");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
