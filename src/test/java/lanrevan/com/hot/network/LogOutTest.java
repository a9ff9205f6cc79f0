/*
 * Logs in, then logs out from the More tab after confirming the dialog. The private session is
 * deleted on the server, and a new public device session takes its place. The sign-in screen then
 * offers the remembered account as one continue-as button. One tap logs in again with a private
 * session.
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

/** Log out (More tab) returns to a device session; the remembered account then logs in with one tap. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
    @Test
    public void logOutReturnsToADeviceSessionAndTheRememberedAccountLogsInWithOneTap() {
        Activity home = Backend.home();
        Backend.click(home, "Profile");
        SignIn.logIn(home, "lou@example.com", "secret1");
        // While logged in, the user name is the private session's key.
        String userToken = AuthManager.getInstance().getUserName();

        Backend.click(home, "More");
        Backend.click(home, "Logout");
        Backend.click(Backend.find(SignIn.dialog(), "Yes"));
        // Logout swaps in a new key: the old session is gone from the server and the new one is
        // public.
        Backend.runUntil(() -> !userToken.equals(AuthManager.getInstance().getUserName()), 60000);
        assertFalse(AuthManager.getInstance().isAuthenticated());
        assertNull(Backend.server().store().session(userToken));
        assertFalse(Backend.server().store().session(AuthManager.getInstance().getUserName()).isPrivate());

        Backend.click(home, "Profile");
        Activity auth = SignIn.open(home);
        Backend.click(auth, "Login");
        // The button's text is the shared continue-as prefix followed by the account's name;
        // tapping it logs in without typing.
        Backend.runUntil(() -> Backend.find(auth.getWindow().getDecorView(), StringProvider.getContinueAsText() + "lou") != null, 60000);
        Backend.click(auth, StringProvider.getContinueAsText() + "lou");
        SignIn.handBack(home, auth);
        Backend.runUntil(() -> AuthManager.getInstance().isAuthenticated(), 60000);
        // Logging in again gives a private session.
        assertTrue(Backend.server().store().session(AuthManager.getInstance().getUserName()).isPrivate());
    }
}
