/*
 * Starts MainActivity with view intents carrying hotlife links. An openProgram link shows that
 * item, and its Let's Go starts ProgramActivity with the link's id. The openPrograms and openLives
 * links make the screen start a fresh MainActivity and finish itself. That new screen lands on the
 * Training tab, with its filter.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.MainActivity;
import lanrevan.com.hot.ProgramActivity;

/** Deep links from the launch intent's data: an item screen, the Training tab (openPrograms, openLives). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Test
    public void launchLinksOpenTheirScreens() {
        Shell.server();
        Activity main = open("hotlife://openProgram/2");
        Shell.await(main, "Let's Go");
        Backend.click(main, "Let's Go");
        Backend.runFor(500);
        // The id extra defaults to 0, so the value 2 can only have come from the link's path.
        assertEquals(2, Shell.started(main, ProgramActivity.class).getIntExtra("id", 0));

        for (String link : new String[]{"hotlife://openPrograms", "hotlife://openLives/playback"}) {
            Activity from = open(link);
            Intent training = Shell.started(from, MainActivity.class);
            // The link-handling screen finishes once it has handed off to the new MainActivity.
            assertTrue(from.isFinishing());
            Activity home = Backend.start(training);
            Shell.await(home, "Cardio month");
            assertTrue(link, Backend.texts(home).contains("Filter"));
        }
    }

    private static Activity open(String link) {
        // The link goes in as the intent's data, with MainActivity as the explicit target.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Backend.start(intent);
    }
}
