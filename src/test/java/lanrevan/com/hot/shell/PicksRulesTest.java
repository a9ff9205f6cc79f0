/*
 * Starts home with /hot-picks failing and the ClearLiveClassAndWorkout flag set, and sees Retry
 * shown instead of the sections. Then it clears the failure and retries. The reloaded list keeps
 * Live groups but drops the live class and quick workout rows.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;

/** A failed /hot-picks shows Retry, which loads again; the ClearLiveClassAndWorkout flag drops those rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class PicksRulesTest {
    @Test
    public void retryAfterFailureAndFlagDropsRows() {
        Shell.server().failing.add("GET /hot-picks");
        // Set before home starts, so the first load already reads the flag.
        Shell.server.catalogue().config().addProperty("ClearLiveClassAndWorkout", "true");
        Activity main = Backend.home();
        Shell.await(main, "Retry");
        // No section is drawn while the load has failed.
        assertFalse(Backend.texts(main).contains("Popular"));

        Shell.server.failing.clear();
        Backend.click(main, "Retry");
        // Ambassadors appearing marks the finished reload, after which the flag's effect on the
        // rows is checked.
        Shell.await(main, "Ambassadors");
        String texts = Backend.texts(main);
        assertTrue(texts.contains("Live groups"));
        assertFalse(texts.contains("Live classes"));
        assertFalse(texts.contains("Quick workouts"));
    }
}
