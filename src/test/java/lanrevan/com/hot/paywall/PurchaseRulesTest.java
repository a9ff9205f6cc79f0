/*
 * Reports purchases into BillingClient's test hook while the subscription screen is open, then
 * watches what reaches the server. A pending purchase and one for another product produce no
 * purchase POST. A completed one is posted, and while the server fails that POST the screen offers
 * Retry and nothing is recorded. Clearing the failure and tapping Retry sends it again, after
 * which the screen finishes with RESULT_OK and the user counts as subscribed.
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
import lanrevan.com.hot.provider.StringProvider;
import stub.server.Store;

/** Only a completed purchase of the server's product is sent; a refused receipt is retried, nothing unlocked meanwhile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PurchaseRulesTest {
    /**
     * Builds a purchase from its JSON, with state as purchaseState: 0 for the completed ones
     * below, 4 for the one the app must hold back. The signature string is fixed.
     */
    private static Purchase purchase(String product, String token, int state) throws Exception {
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":true}", "sig");
    }

    @Test
    public void onlyACompletedPurchaseOfTheProductIsSentAndARefusedOneIsRetried() throws Exception {
        Store.User user = Pay.user();
        // A used trial makes Pay.subscription land on the subscribe screen rather than the trial
        // offer.
        user.trialUsed = true;
        Activity pay = Pay.subscription(Pay.home());

        BillingClient.reportPurchaseForTest(purchase("hot_monthly_subscription", "pending-1", 4));
        BillingClient.reportPurchaseForTest(purchase("other_product", "other-1", 0));
        // After 2000 ms, neither report has closed the screen or produced a purchase POST.
        Backend.runFor(2000);
        assertFalse(pay.isFinishing());
        assertFalse(Pay.server().requests().contains("POST /user/subscription/purchase"));

        // Adding the request to failing makes the server fail it until the list is cleared.
        Pay.server().failing.add("POST /user/subscription/purchase");
        BillingClient.reportPurchaseForTest(purchase("hot_monthly_subscription", "token-2", 0));
        Pay.waitFor(pay, StringProvider.getRetryString());
        // While the receipt is refused, the store stays empty and the user unsubscribed.
        assertTrue(Pay.server().store().purchases().isEmpty());
        assertFalse(user.subscribed());

        Pay.server().failing.clear();
        Backend.click(pay, StringProvider.getRetryString());
        Backend.runUntil(pay::isFinishing, 60000);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The Retry tap resent the same token-2, as the stored purchase shows.
        assertTrue(Pay.server().store().purchases().toString().contains("token-2"));
        assertTrue(user.subscribed());
    }
}
