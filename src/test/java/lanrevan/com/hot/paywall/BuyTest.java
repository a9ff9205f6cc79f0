/*
 * Walks a user past the trial from workout 4's Lets Go into the subscription screen. Tapping
 * subscribe alone changes nothing on the server. Only a purchase reported through BillingClient's
 * test hook finishes the screen with RESULT_OK, records its token and marks the user active. Each
 * screen is picked up from the intent its parent started, through Pay.open, so home, workout,
 * player and paywall must be walked in that order. The paywall's result is then handed back to the
 * player, which shows the workout.
 */
package lanrevan.com.hot.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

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

/** After the trial, a members-only workout answers 426; the store answers unpaid until a test reports a purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BuyTest {
    @Test
    public void unpaidStoreUnlocksNothingUntilAPurchaseIsReported() throws Exception {
        // Set before home starts, so the server already treats this account as past its trial.
        Store.User user = Pay.user();
        user.trialUsed = true;
        Activity home = Pay.home();
        Backend.click(home, "Profile");
        Pay.signIn(home);

        Navigator.from(home).openWorkout(4);
        Activity workout = Pay.open(home, WorkoutActivity.class);
        Pay.waitFor(workout, "Lets Go");
        Backend.click(workout, "Lets Go");
        Activity player = Pay.open(workout, WorkoutMovementsActivity.class);
        // The player starts the paywall itself, and the test only picks up the intent it started.
        Activity pay = Pay.open(player, SubscriptionActivity.class);
        String subscribe = StringProvider.getSubscribeNow();
        Pay.waitFor(pay, subscribe);
        // The website payment button stays hidden here. WebsiteTest shows it only with a catalogue
        // flag turned on.
        assertFalse(Pay.shows(pay, StringProvider.getPaymentBtnTitle()));

        Backend.click(pay, subscribe);
        // After 2000 ms the screen is still open and still offers subscribe. The tap alone
        // recorded no purchase and left the user unsubscribed.
        Backend.runFor(2000);
        assertFalse(pay.isFinishing());
        assertTrue(Pay.shows(pay, subscribe));
        assertTrue(Pay.server().store().purchases().isEmpty());
        assertFalse(user.subscribed());

        // A purchaseState of 0 on the subscription product is the completed case the app sends on.
        // PurchaseRulesTest covers the states and products it holds back.
        BillingClient.reportPurchaseForTest(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"hot_monthly_subscription\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"acknowledged\":false}", "sig"));
        Backend.runUntil(pay::isFinishing, 60000);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The store's purchase list doubles as the failure message, so a miss shows what was
        // recorded.
        assertTrue(Pay.server().store().purchases().toString(), Pay.server().store().purchases().toString().contains("token-1"));
        assertEquals("active", user.subscription);

        // The paywall's result reaches the player only through this hand-off. After it, the player
        // loads and shows the workout's rows.
        Pay.deliver(player, pay);
        Pay.waitFor(player, "Dumbbell rows");
    }
}
