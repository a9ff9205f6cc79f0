/*
 * Covers three live screens against the server's catalogue. A live class starting in 170 s shows
 * its countdown and details without "Lets Go". The server then moves its start into the past and
 * waits for the coach; 121 s of 20 ms frames must bring up the "about to start" badge. Once the
 * coach is no longer awaited, a 10 s idle must bring "Lets Go", and the share intent carries the
 * class's share URL. A live group whose load fails shows Retry, still lets the filter be applied,
 * and loads after Retry; choosing Mat removes the LIVE NOW badge. Last, a session 80 s away is
 * followed with waitInStep.
 */
package lanrevan.com.hot.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.FilterActivity;
import lanrevan.com.hot.LiveClassActivity;
import lanrevan.com.hot.LiveGroupActivity;
import lanrevan.com.hot.LiveSessionActivity;

/** The live class (countdown, "about to start" badge and timed reload), group and session screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LiveScreensTest {
    @Test
    public void classCountsDownThenReloadsLive_groupOpensItsLiveSession() {
        Activity home = Live.home();
        // Class 1 is set to start 170 s from now, so the screen must show a countdown.
        Backend.server().catalogue().startIn("liveclass", 1, 170);
        LiveClassActivity live = Live.open(home, "Evening strength", LiveClassActivity.class);
        Live.waitFor(live, "Starts in");
        String screen = Backend.texts(live);
        assertTrue(screen, screen.contains("Sara Haddad") && screen.contains("Dumbbells") && screen.contains("Lift along with Sara."));
        assertTrue(screen, !screen.contains("Lets Go"));

        Backend.server().catalogue().startIn("liveclass", 1, -10);
        Backend.server().catalogue().waitForCoach("liveclass", 1, true);
        // 121 × 50 frames of 20 ms each advance the looper 121 s, one frame at a time.
        for (int frame = 0; frame < 121 * 50; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Live.waitFor(live, "Live session will start now");
        assertFalse(Backend.texts(live).contains("Lets Go") || Backend.texts(live).contains("Starts in"));
        Backend.server().catalogue().waitForCoach("liveclass", 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Live.waitFor(live, "Lets Go");
        assertFalse(Backend.texts(live).contains("Starts in") || Backend.texts(live).contains("Live session will start now"));
        // The share button is the title bar's rightButton, read by reflection; its tap starts a
        // chooser whose EXTRA_INTENT carries the share text.
        Backend.click((View) Live.field(Live.field(live, "titleBar"), "rightButton"));
        Intent share = shadowOf(live).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/web/share/liveclass/1"));

        // With this request in the server's failing set the group load must fail, and the screen
        // must offer Retry.
        Backend.server().failing.add("GET /training/livegroup/1");
        LiveGroupActivity failed = Live.open(home, "3 Classes", LiveGroupActivity.class);
        Live.waitFor(failed, "Retry");
        // The filter still opens and applies on the failed screen; its result is handed back
        // before failures are cleared and Retry loads the list.
        FilterActivity early = Live.open(failed, "Filter", FilterActivity.class);
        Live.waitFor(early, "Mat");
        Backend.click((View) Live.field(early, "applyButton"));
        Live.returnResult(early, failed);
        Backend.server().failing.clear();
        Backend.click(failed, "Retry");
        Live.waitFor(failed, "Group squat party");

        // A fresh group screen, loaded normally, must announce the live session and show the LIVE
        // NOW badge.
        LiveGroupActivity group = Live.open(home, "3 Classes", LiveGroupActivity.class);
        Live.waitFor(group, "Live now: Cardio crew");
        Live.waitFor(group, "LIVE NOW");
        assertTrue(Backend.texts(group).contains("Group squat party"));
        FilterActivity filter = Live.open(group, "Filter", FilterActivity.class);
        Live.waitFor(filter, "Mat");
        Backend.click(filter, "Mat");
        Backend.click((View) Live.field(filter, "applyButton"));
        Live.returnResult(filter, group);
        // Applying the Mat filter must drop the LIVE NOW badge while both other sessions stay
        // listed.
        Backend.runUntil(() -> !Backend.texts(group).contains("LIVE NOW"), 60000);
        assertTrue(Backend.texts(group).contains("Group squat party") && Backend.texts(group).contains("Stretch circle"));
        LiveSessionActivity session = Live.open(group, "Live now: Cardio crew", LiveSessionActivity.class);
        Live.waitFor(session, "Live group cardio.");
        assertTrue(Backend.texts(session).contains("Lets Go"));

        // The whole-minute countdown ends before the start; the badge's retries then reach the live by themselves.
        Backend.server().catalogue().startIn("livesession", 1, 80);
        // With the start 80 s ahead, the countdown must show, then the badge and then "Lets Go"
        // with no tap.
        LiveSessionActivity upcoming = Live.open(home, "Group squat party", LiveSessionActivity.class);
        Live.waitFor(upcoming, "Starts in");
        waitInStep(upcoming, "Live session will start now");
        waitInStep(upcoming, "Lets Go");
    }

    /** Runs the main looper in step with the wall clock, as a device does, until the screen shows the text. */
    private static void waitInStep(Activity activity, String text) {
        // Gives up after 150 s of wall time, checked against the time of the previous step.
        long last = System.currentTimeMillis(), end = last + 150_000;
        while (!Backend.texts(activity).contains(text)) {
            if (last > end) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + Backend.texts(activity));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes an unchecked exception that ends the test.
                throw new IllegalStateException(e);
            }
            long now = System.currentTimeMillis();
            // Advancing by the measured gap rather than a fixed 20 ms keeps looper time equal to
            // elapsed time even when the sleep overruns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }
}
