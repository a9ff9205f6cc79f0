/*
 * Walks the login form through its checks in order. An empty email and a malformed email are
 * refused, then a short password. A wrong password is refused by the server, and the screen stays
 * open. The right password logs in and hands the result back to home, which then shows the user's
 * name.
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

/** The login form refuses empty or malformed fields with their message, shows the server's message for a wrong password, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    @Test
    public void logInByEmailAfterTheFormsChecks() {
        Activity home = Backend.home();
        Backend.server().store().account("ann@example.com", "secret1", "ann");
        Backend.click(home, "Profile");
        Activity auth = SignIn.open(home);
        SignIn.showForm(auth, "Login");

        // An empty email and one without a top-level domain fail the same check.
        SignIn.submit(auth, "Login");
        assertEquals("Email is not valid", SignIn.toast());
        SignIn.type(auth, "Email", "ann@example");
        SignIn.submit(auth, "Login");
        assertEquals("Email is not valid", SignIn.toast());
        SignIn.type(auth, "Email", "ann@example.com");
        // Five characters fail the local password check; a longer wrong one passes it and reaches
        // the server.
        SignIn.type(auth, "Password", "12345");
        SignIn.submit(auth, "Login");
        assertEquals("Password is not valid", SignIn.toast());
        SignIn.type(auth, "Password", "wrong-one");
        SignIn.submit(auth, "Login");
        // The wrong-password message comes back from the server asynchronously.
        Backend.runUntil(() -> "Wrong email or password".equals(SignIn.toast()), 60000);
        assertFalse(auth.isFinishing());

        SignIn.type(auth, "Password", "secret1");
        SignIn.submit(auth, "Login");
        SignIn.handBack(home, auth);
        assertTrue(AuthManager.getInstance().isAuthenticated());
        // Matches a text holding the name followed by a line break.
        Backend.runUntil(() -> Backend.texts(home).contains("ann\n"), 60000);
    }
}
