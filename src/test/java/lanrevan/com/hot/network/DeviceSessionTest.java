/*
 * Checks that a fresh install gets a public device session whose key is the auth manager's user
 * name, and that later requests keep using it. Saving an unknown public token makes the next
 * request refused. The app then gets a new public session and repeats the request, so the tab
 * still loads.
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

/** A new install gets a device session that later requests carry; a 403 gets a new one and repeats the request. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSessionTest {
    @Test
    public void newInstallGetsADeviceSessionAndA403RenewsIt() {
        Activity home = Backend.home();
        String first = AuthManager.getInstance().getUserName();
        // The user name held by the auth manager is the session's key on the server; the session
        // must exist and not be private.
        Store.Session session = Backend.server().store().session(first);
        assertNotNull(session);
        assertFalse(session.isPrivate());
        assertFalse(AuthManager.getInstance().isAuthenticated());

        Backend.click(home, "Programs");
        Backend.runUntil(() -> Backend.texts(home).contains("7 day kickstart"), 60000);
        // An ordinary request keeps the same device session.
        assertEquals(first, AuthManager.getInstance().getUserName());

        // A public token that the server does not know gets refused; the app must renew the
        // session and repeat the request for the list to load.
        AuthResponse stale = new AuthResponse();
        stale.accessType = "public";
        stale.accessToken = "expired-token";
        AuthManager.getInstance().saveToken(stale);
        Backend.click(home, "Hot Picks");
        Backend.runUntil(() -> Backend.texts(home).contains("Shape It Up!"), 60000);
        assertFalse(Backend.server().store().session(AuthManager.getInstance().getUserName()).isPrivate());
    }
}
