/*
 * Signs in and loads the More tab, then opens workout 4 so that the preview's refused request
 * brings up the paywall in trial mode. Tapping Continue must call trial-start, refresh the user
 * through /user/me afterwards, and finish with RESULT_OK, and the More tab then shows the trial
 * end. Once the result reaches the preview, the movements are fetched a second time and shown.
 */
package lanrevan.com.hot.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.SubscriptionActivity;
import lanrevan.com.hot.WorkoutActivity;
import lanrevan.com.hot.WorkoutMovementsActivity;
import lanrevan.com.hot.util.Navigator;
import stub.server.Store;

/** A members-only workout answers 428, the trial starts, the profile and More tab update, the preview opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TrialTest {
    @Test
    public void trialOpensTheRefusedWorkout() {
        Store.User user = Pay.user();
        Activity home = Pay.home();
        Backend.click(home, "Profile");
        Pay.signIn(home);
        Backend.click(home, "More");
        // The More tab is loaded now so its texts can be read later without opening it again.
        Pay.waitFor(home, "Membership");

        Navigator.from(home).openWorkout(4);
        Activity workout = Pay.open(home, WorkoutActivity.class);
        Pay.waitFor(workout, "Lets Go");
        Backend.click(workout, "Lets Go");
        Activity preview = Pay.open(workout, WorkoutMovementsActivity.class);
        Activity pay = Pay.open(preview, SubscriptionActivity.class);
        // Continue is the trial offer, and the user has no subscription yet.
        Pay.waitFor(pay, "Continue");
        assertEquals("none", user.subscription);

        Backend.click(pay, "Continue");
        Backend.runUntil(pay::isFinishing, 60000);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("trial", user.subscription);
        List<String> requests = Pay.server().requests();
        int trial = requests.indexOf("GET /user/subscription/trial-start");
        // trial > 0 rules out both a missing call (indexOf gives -1) and one made first in the
        // log. The sublist starts at trial-start, so /user/me must follow it, e.g. [...,
        // trial-start, ..., /user/me].
        assertTrue(requests.toString(), trial > 0 && requests.subList(trial, requests.size()).contains("GET /user/me"));
        // allTexts also reads collapsed rows, so the trial line is found even if its section is
        // folded.
        String more = Pay.allTexts(home.getWindow().getDecorView());
        assertTrue(more, more.contains("Free trial until"));

        Pay.deliver(preview, pay);
        Pay.waitFor(preview, "Dumbbell rows");
        // Two fetches: the refused one that opened the paywall, and the repeat after the trial
        // began.
        assertEquals(2, Pay.server().requests().stream().filter(r -> r.equals("GET /training/workout/4/movements")).count());
    }
}
