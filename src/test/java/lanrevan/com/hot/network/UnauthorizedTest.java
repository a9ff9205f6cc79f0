/*
 * Seeds a stored session before sign-in, then follows the Profile tab through the Google-less
 * login and waits for the signed-in name on home. The AuthManager singleton is shared across the
 * whole run, so the token saved here is the one in place when Profile is clicked. At the end, the
 * server store is asked whether it holds a private session for the user name AuthManager ends up
 * with.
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

/** A 401 and the session kind: a stored "private" session the server no longer takes gets a 401, which opens sign-in and repeats the request. */
@RunWith(RobolectricTestRunner.class)
public class UnauthorizedTest {
    @Test
    public void a401OpensSignInAndRepeatsTheRequestAfterIt() {
        // Home comes up first, and the stale session is saved only afterwards, so it is the one in
        // place for the Profile click.
        Activity home = Backend.home();
        AuthResponse stale = new AuthResponse();
        stale.accessType = "private";
        // The token value is the user name AuthManager holds at this point, read through the same
        // getter the final assertion uses after sign-in.
        stale.accessToken = AuthManager.getInstance().getUserName();
        AuthManager.getInstance().saveToken(stale);
        Backend.click(home, "Profile");
        SignIn.logIn(home, "rita@example.com", "secret1");
        // Waits up to 60000 ms for the name. The trailing newline keeps the typed email, which
        // also starts with rita, from satisfying the check.
        Backend.runUntil(() -> Backend.texts(home).contains("rita\n"), 60000);
        // The session is looked up by the name AuthManager holds after sign-in, not by the value
        // saved above.
        assertTrue(Backend.server().store().session(AuthManager.getInstance().getUserName()).isPrivate());
    }
}
