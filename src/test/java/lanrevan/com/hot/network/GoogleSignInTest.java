/*
 * Signs in with Google through a picker screen. The picker's result goes back to the sign-in
 * screen, and the sign-in screen's result goes back to home. The test then checks that the user is
 * authenticated with the Google profile's email and that home shows the name.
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

/** Google sign-in through the sign-in service's stand-in ends in a logged-in session. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    @Test
    public void googleSignInLogsInThroughTheStandIn() {
        Activity home = Backend.home();
        Backend.click(home, "Profile");
        Activity auth = SignIn.open(home);
        Backend.click(auth, "Sign in with Google");
        // The button starts a picker screen; the test runs it, waits for it to finish and feeds
        // its result back by hand.
        Intent pick = shadowOf(auth).getNextStartedActivity();
        Activity picker = Backend.start(pick);
        Backend.runUntil(picker::isFinishing, 60000);
        shadowOf(auth).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Then the sign-in screen's own result goes back to home.
        SignIn.handBack(home, auth);

        assertTrue(AuthManager.getInstance().isAuthenticated());
        assertEquals("google.user@example.com", AuthManager.getInstance().getProfile().email);
        Backend.runUntil(() -> Backend.texts(home).contains("google.user"), 60000);
    }
}
