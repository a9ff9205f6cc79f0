/*
 * Logs ann in through Shell.homeLoggedIn, checks the profile's card and rows, and checks that the
 * height row queues ChangeHeightActivity. It then renames the user only in the server's store.
 * Next it opens done programs from the last "View All" on screen, finishes that activity and hands
 * its result back with Shell.returnTo. The new name appearing shows that the tab fetched the user
 * again after the return.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.DoneProgramsActivity;
import lanrevan.com.hot.ui.screen.changeheight.ChangeHeightActivity;

/** The Profile tab of a logged-in user: card, stats, height row, done programs; the tab reloads on return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ProfileTest {
    @Test
    public void profileCardRowsAndReload() {
        Activity main = Shell.homeLoggedIn("ann@example.com");
        String texts = Backend.texts(main);
        for (String s : new String[]{"ann", "Calories Burnt", "Achievements", "Set your height", "Bookmarks", "Programs Done"}) {
            assertTrue(s, texts.contains(s));
        }

        Backend.click(main, "Set your height");
        assertTrue(Shell.started(main, ChangeHeightActivity.class) != null);

        // Changed only on the server's side, so "Ann Smith" can appear only after a fresh fetch.
        Shell.server.store().userByEmail("ann@example.com").name = "Ann Smith";
        // Shell.last returns the last matching view in traversal order, so this is the final "View
        // All" in the window.
        Backend.click(Shell.last(main.getWindow().getDecorView(), "View All"));
        Activity done = Backend.start(Shell.started(main, DoneProgramsActivity.class));
        done.finish();
        // Delivers the finished child's result code and intent to main, as a real return would.
        Shell.returnTo(main, done);
        Shell.await(main, "Ann Smith");
    }
}
