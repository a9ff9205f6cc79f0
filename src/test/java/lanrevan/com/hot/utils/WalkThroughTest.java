/*
 * Configures the stub server, lets the home screen start the walkthrough by itself, and captures
 * that intent. The captured intent is then started twice: first with system Back disabled, then
 * again after the flag is switched on and the app has fetched configuration again. Between the two
 * runs the test steps through the pages with the on-screen controls and finishes with Done. A
 * final relaunch checks that no activity follows once the walkthrough is done.
 */
package lanrevan.com.hot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.ui.screen.walkthrough.WalkThroughActivity;
import lanrevan.com.hot.ui.screen.walkthrough.controls.WalkthroughPager;
import stub.server.StubServer;

/**
 * The walkthrough opens after the idle time with the pages of its resource; Next, Back, Done;
 * system Back only while the remote flag allows it, and a changed flag counts after the next configuration fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkThroughTest {
    @Test
    public void walkthroughOpensAfterIdleAndIsDoneOnce() {
        StubServer server = Stand.start();
        server.catalogue().config().addProperty("walkThroughInteractionDebounce", "3");
        server.catalogue().config().addProperty("WalkThroughBackEnable", "false");
        Activity home = Backend.home();
        // Peeking leaves the intent queued, so the next line can take it off with
        // getNextStartedActivity.
        Backend.runUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 60000);
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        Activity walk = Backend.start(opened);
        assertTrue(walk instanceof WalkThroughActivity);
        ViewPager2 pages = Backend.first(walk, ViewPager2.class);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertTrue(Backend.texts(walk).contains("Filters everywhere"));
        assertTrue(Backend.all(walk.getWindow().getDecorView(), ShapeableImageView.class).stream().anyMatch(i -> i.getDrawable() != null));

        walk.onBackPressed();
        assertFalse(walk.isFinishing());

        ViewGroup controls = Backend.first(walk, WalkthroughPager.class);
        // Controls are found by child position in WalkthroughPager, so reordering its children
        // breaks these lookups; child 0 is not used.
        View previous = controls.getChildAt(1), done = controls.getChildAt(2), next = controls.getChildAt(3);
        Backend.click(next);
        Backend.runUntil(() -> pages.getCurrentItem() == 1 && done.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, next.getVisibility());
        Backend.click(previous);
        Backend.runUntil(() -> pages.getCurrentItem() == 0 && next.getVisibility() == View.VISIBLE, 5000);
        Backend.click(next);
        Backend.runUntil(() -> done.getVisibility() == View.VISIBLE, 5000);
        Backend.click(done);
        assertTrue(walk.isFinishing());

        server.catalogue().config().addProperty("WalkThroughBackEnable", "true");
        // The flag was changed before this count, so waiting for one more fetch than counted makes
        // sure the app has read the new value before the walkthrough starts again.
        long fetches = Stand.count(server, "GET /configuration/com.ahotlife.android");
        Backend.runUntil(() -> Stand.count(server, "GET /configuration/com.ahotlife.android") > fetches, 45000);
        Backend.runFor(1000);
        // The same captured intent is started again instead of waiting for the home screen to
        // start another one.
        Activity second = Backend.start(opened);
        second.onBackPressed();
        assertTrue(second.isFinishing());

        Activity again = Backend.launch();
        Backend.runFor(6000);
        // Null means the relaunched app started no further activity after Done.
        assertNull(Backend.follow(again));
    }
}
