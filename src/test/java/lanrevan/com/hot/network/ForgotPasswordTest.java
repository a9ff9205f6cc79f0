/*
 * Checks that the forgot-password form refuses an unknown email with the server's message. For a
 * known email, it changes the account's password and sends a new one. The screen then returns to
 * its entry view.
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

/** Forgot password refuses an unknown email with the server's message and sends a new password to a known one. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Test
    public void forgotPasswordSendsANewOneToAKnownEmail() {
        Activity home = Backend.home();
        Store.User ann = Backend.server().store().account("ann@example.com", "secret1", "ann");
        Backend.click(home, "Profile");
        Activity auth = SignIn.open(home);
        SignIn.showForm(auth, "Login");
        Backend.click(auth, "Forget Password");

        SignIn.type(auth, "Email", "nobody@example.com");
        SignIn.submit(auth, "Submit");
        // The refusal comes from the server, so the wait polls until the request has returned.
        Backend.runUntil(() -> "No account uses this email".equals(SignIn.toast()), 60000);
        SignIn.type(auth, "Email", "ann@example.com");
        SignIn.submit(auth, "Submit");
        Backend.runUntil(() -> "We sent you an email with a new password".equals(SignIn.toast()), 60000);
        // The stored password of the known account is replaced.
        assertNotEquals("secret1", ann.password);
        // Success leaves the form for the entry view, where the Google button shows again.
        Backend.runUntil(() -> Backend.find(auth.getWindow().getDecorView(), "Sign in with Google") != null, 60000);
    }
}
