/*
 * Robolectric test of the full-screen player, opened during the second movement of "Full body
 * starter". It opens the playlist drawer, seeks forward and back, and moves next and previous.
 * Backing out hands the result to the player, and the test checks that the server has recorded
 * exactly the two movements done, in order.
 */
package lanrevan.com.hot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.WorkoutFullScreenActivity;
import lanrevan.com.hot.widget.FullScreenButton;
import lanrevan.com.hot.widget.VideoController;

/** The full-screen player with its playlist drawer, seek, next and previous, and the position handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FullScreenTest {
    @Test
    public void fullScreenPlaysOnAndHandsThePositionBack() {
        Activity player = Content.letsGo(Content.open(Content.home(), "Full body starter"), "full@example.com");
        Content.waitFor(player, "Squats");
        Content.prepared(player);
        Backend.click(player, "NEXT");
        // NEXT moves to the second movement, which is timed, so a countdown shows in full screen.
        Content.prepared(player);
        Backend.click(Backend.first(player, FullScreenButton.class));
        Intent request = shadowOf(player).getNextStartedActivity();
        // Robolectric only records the full-screen request; the test starts it and keeps the
        // intent to deliver its result later.
        Activity full = Backend.start(request);
        assertTrue(full instanceof WorkoutFullScreenActivity);
        Content.prepared(full);
        VideoController controls = Backend.first(full, VideoController.class);
        // At the start more than 30 seconds of the countdown are left.
        assertTrue(left(controls) > 30);

        Backend.click(controls.playListButton);
        // the drawer slides as the window draws frames, which Robolectric does not: the test asks for each frame
        DrawerLayout drawer = Backend.first(full, DrawerLayout.class);
        // Each pass calls computeScroll to advance the drawer's slide until it reports open at the
        // end edge.
        Backend.runUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.END);
        }, 5000);
        assertTrue(Backend.texts(drawer).contains("Push-ups"));

        // The seek buttons are private fields, so they are read by reflection.
        Backend.click((View) Content.field(controls, "forwardButton"));
        Backend.runFor(300);
        // The forward seek leaves 10 seconds or less; the backward seek restores more than 30.
        assertTrue(left(controls) <= 10);
        Backend.click((View) Content.field(controls, "backwardButton"));
        Backend.runFor(300);
        assertTrue(left(controls) > 30);

        Backend.click(controls.nextButton);
        // NEXT loads the following movement; the title changes only after it loads, hence the
        // wait.
        Backend.runUntil(() -> controls.topBar.titleText.getText().toString().equals("Push-ups"), 60000);
        Backend.click(controls.previousButton);
        // After previous, the title still reads "Push-ups".
        assertEquals("Push-ups", controls.topBar.titleText.getText().toString());

        full.onBackPressed();
        // The full screen's result code and intent go to the player, as onActivityResult would.
        shadowOf(player).receiveResult(request, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        Backend.runFor(500);
        Content.waitFor(player, "Reps");
        Backend.runUntil(() -> Backend.server().store().userByEmail("full@example.com").done.containsKey("movement:2"), 60000);
        // Both movements are recorded as done, in order, from exactly two POST /training/done
        // requests.
        assertEquals(List.of("movement:1", "movement:2"), new ArrayList<>(Backend.server().store().userByEmail("full@example.com").done.keySet()));
        assertEquals(2, Backend.server().requests().stream().filter(r -> r.equals("POST /training/done")).count());
    }

    /** The seconds the full-screen countdown shows ("00 : 36" is 36). */
    private static int left(VideoController controls) {
        // "01 : 05" splits into "01" and "05", giving 1 * 60 + 5, which is 65.
        String[] parts = controls.topBar.liveCountText.getText().toString().split(" : ");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
