/*
 * Turns on a config flag and opens the subscription screen for a user past the trial. It then taps
 * the website button and the two policy links in turn. Each tap must open a VIEW intent at its own
 * path under Backend.url().
 */
package lanrevan.com.hot.paywall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.provider.StringProvider;

/** With its flag on, the paywall's website button and the policy links open the browser on the given links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WebsiteTest {
    @Test
    public void websiteAndPolicyLinksOpenTheBrowser() {
        Pay.user().trialUsed = true;
        // This config key is the flag that shows the website payment button on the paywall.
        Pay.server().catalogue().config("HOTWebsiteAndroidKey3.7.2", "true");
        Activity pay = Pay.subscription(Pay.home());

        Backend.click(pay, StringProvider.getPaymentBtnTitle());
        // Each click is checked before the next one, since browsed consumes the started intents it
        // reads.
        assertEquals(Backend.url() + "/web/subscribe", browsed(pay));
        Backend.click(pay, StringProvider.getPrivacyPolicy());
        assertEquals(Backend.url() + "/web/privacy", browsed(pay));
        Backend.click(pay, StringProvider.getTermsOfService());
        assertEquals(Backend.url() + "/web/terms", browsed(pay));
    }

    /** The address of the browser the screen opened last. */
    private static String browsed(Activity from) {
        // Pulls started intents one at a time, consuming each, and returns the data of the first
        // VIEW one. It returns null once none is left.
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next.getDataString();
            }
        }
        return null;
    }
}
