/*
 * Opens the paywall three ways in one session: the home trial banner, a workout the server
 * refuses, and the More tab's Membership button. After each, Back hands a cancelled result back
 * through Pay.back. The checks then confirm that nothing was unlocked or started. trialUsed is
 * flipped only before the third route, so the first two paywalls offer Continue and the last
 * offers the subscribe button.
 */
package lanrevan.com.hot.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.SubscriptionActivity;
import lanrevan.com.hot.WorkoutActivity;
import lanrevan.com.hot.WorkoutMovementsActivity;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Navigator;
import stub.server.Store;

/** The paywall opens from the trial banner's action, a 428 answer and the More tab's button; leaving it unlocks nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaywallOpensTest {
    @Test
    public void paywallOpensWhereTheAppAsksAndBackUnlocksNothing() {
        // Made before home starts, so the Google sign-in below logs into this account.
        Store.User user = Pay.user();
        Activity home = Pay.home();
        Pay.waitFor(home, "Start trial");
        Backend.click(home, "Start trial");
        Activity pay = Pay.open(home, SubscriptionActivity.class);
        // Sign-in is started from the paywall, so its result returns there rather than to home.
        Pay.signIn(pay);
        Pay.waitFor(pay, "Continue");
        Pay.back(home, pay);

        Navigator.from(home).openWorkout(4);
        Activity workout = Pay.open(home, WorkoutActivity.class);
        Pay.waitFor(workout, "Lets Go");
        Backend.click(workout, "Lets Go");
        Activity player = Pay.open(workout, WorkoutMovementsActivity.class);
        pay = Pay.open(player, SubscriptionActivity.class);
        Pay.waitFor(pay, "Continue");
        Pay.back(player, pay);
        Backend.runFor(1000);
        // One second after Back, the player still lacks the movement row. The log shows a single
        // movements fetch: the refused one, with no repeat.
        assertFalse(Pay.shows(player, "Dumbbell rows"));
        assertEquals(1, Pay.server().requests().stream().filter(r -> r.equals("GET /training/workout/4/movements")).count());

        // Flipping the flag on the server's user record makes the next paywall offer subscribe
        // instead of Continue.
        user.trialUsed = true;
        Backend.click(home, "More");
        Pay.waitFor(home, "Membership");
        Backend.click(home, "Membership");
        Pay.waitFor(home, "Subscribe");
        Backend.click(home, "Subscribe");
        pay = Pay.open(home, SubscriptionActivity.class);
        Pay.waitFor(pay, StringProvider.getSubscribeNow());
        Pay.back(home, pay);
        assertEquals("none", user.subscription);
        // Back on any of the three paywalls never called trial-start, and the subscription stays
        // none.
        assertFalse(Pay.server().requests().contains("GET /user/subscription/trial-start"));
    }
}
