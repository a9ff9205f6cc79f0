/*
 * Robolectric test that plays "Full body starter" to its end: NEXT on the first movement, the
 * countdown on the timed one, NEXT on the last. It then checks the finished screen, the server's
 * done record and the profile's list of done workouts. Each movement's video is prepared before
 * the test acts on that movement.
 */
package lanrevan.com.hot.content;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.MainActivity;
import lanrevan.com.hot.WorkoutFinishedActivity;
import lanrevan.com.hot.network.SignIn;

/** The last movement done opens the finished screen, which marks the workout done; Done returns home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FinishTest {
    @Test
    public void lastMovementFinishesTheWorkout() {
        Activity player = Content.letsGo(Content.open(Content.home(), "Full body starter"), "finish@example.com");
        Content.waitFor(player, "Squats");
        Content.prepared(player);
        Backend.click(player, "NEXT");
        Content.prepared(player);
        // The second movement is timed, so its countdown runs out instead of NEXT being tapped.
        Content.countDown(player);
        Content.prepared(player);
        Backend.click(player, "NEXT");
        // NEXT on the last movement asks for the finished screen, which is started here.
        Activity finished = Backend.follow(player);
        assertTrue(String.valueOf(finished), finished instanceof WorkoutFinishedActivity);
        // "120" and "15 Minutes" come from the workout data that the server supplies.
        Content.waitFor(finished, "120");
        assertTrue(Backend.texts(finished).contains("15 Minutes"));
        // The server's store keeps the finished workout under the key "workout:1".
        assertTrue(Backend.server().store().userByEmail("finish@example.com").done.containsKey("workout:1"));

        Activity home = Content.open(finished, "Done");
        assertTrue(home instanceof MainActivity);
        Backend.click(home, "Profile");
        Content.waitFor(home, "Workouts Done");
        // Opens the "Workouts" entry on the profile; the screen it opens must list the finished
        // workout.
        Backend.click(SignIn.startingWith(home.getWindow().getDecorView(), "Workouts"));
        Activity done = Backend.follow(home);
        Content.waitFor(done, "Full body starter");
    }
}
