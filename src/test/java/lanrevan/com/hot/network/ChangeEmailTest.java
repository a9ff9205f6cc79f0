/*
 * Checks that changing the email first shows the current address and refuses a malformed new one.
 * A valid new address is stored as pending, together with an email token. Reopening the screen
 * shows the pending notice, and its resend link issues a new token. Opening the confirm address
 * with that token makes the new address the account's email. After that, the resend link no longer
 * shows.
 */
package lanrevan.com.hot.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.widget.AuthResponse;
import stub.server.Store;

/** A changed email is saved as pending; the pending address and its "resend" show until it is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailTest {
    @Test
    public void changeEmailStaysPendingWithResendUntilConfirmed() throws java.io.IOException {
        Activity home = SignIn.loggedIn("eve@example.com");
        Store.User eve = Backend.server().store().userByEmail("eve@example.com");
        Backend.click(home, "More");
        Backend.click(home, "Settings");
        Activity screen = SignIn.openRow(home, "Change Email");
        Backend.runUntil(() -> Backend.texts(screen).contains("eve@example.com"), 60000);
        // An address without a top-level domain fails the screen's check before any request.
        SignIn.type(screen, "Type your new email", "eve.new@example");
        Backend.click(screen, "Save & continue");
        assertEquals("Email is not valid", SignIn.toast());
        SignIn.type(screen, "Type your new email", "eve.new@example.com");
        Backend.click(screen, "Save & continue");
        Backend.runUntil(screen::isFinishing, 60000);
        assertEquals("eve.new@example.com", eve.pendingEmail);
        // Kept to prove that the resend issues a different token.
        String firstLink = eve.emailToken;

        Activity pending = SignIn.openRow(home, "Change Email");
        Backend.runUntil(() -> Backend.texts(pending).contains("Please check your email: eve.new@example.com"), 60000);
        SignIn.tapLink(pending, "Haven't received an email?");
        Backend.runUntil(pending::isFinishing, 60000);
        assertNotEquals(firstLink, eve.emailToken);

        // Requesting the web confirm endpoint with the latest token confirms the change on the
        // server, as following the emailed link would.
        new java.net.URL(Backend.url() + "/web/confirm-email?token=" + eve.emailToken).openStream().close();
        assertEquals("eve.new@example.com", eve.email);
        Activity confirmed = SignIn.openRow(home, "Change Email");
        // The profile refreshes asynchronously; the extra run lets the reopened screen rebind
        // before the link is checked.
        Backend.runUntil(() -> "eve.new@example.com".equals(AuthManager.getInstance().getProfile().email), 60000);
        Backend.runFor(500);
        assertFalse(Backend.texts(confirmed).contains("Haven't received an email?"));
    }
}
