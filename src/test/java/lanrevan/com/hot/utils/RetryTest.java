/*
 * Points backend.url at a port that was bound and then released, so the app's requests fail and
 * preparation shows Retry and Preparation Failed. Restoring the server's URL and tapping Retry
 * must then finish the preparation.
 */
package lanrevan.com.hot.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

import lanrevan.com.hot.Backend;
import stub.server.StubServer;

/** "Retry" after a preparation that failed because the server could not be reached. */
@RunWith(RobolectricTestRunner.class)
public class RetryTest {
    @Test
    public void retryAfterAFailedLoadGoesOn() throws IOException {
        StubServer server = Stand.start();
        int closed;
        // Port 0 lets the system pick a free port; closing the socket leaves it with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Replaces the URL that Stand.start set, before the app is launched.
        System.setProperty("backend.url", "http://127.0.0.1:" + closed);
        Activity activity = Backend.launch();
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), "Retry") != null, 60000);
        assertTrue(Backend.texts(activity).contains("Preparation Failed"));

        // The server's URL is set only after the failure, so the retry must pick up the new
        // backend.url.
        System.setProperty("backend.url", server.url());
        Backend.click(activity, "Retry");
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), "Let's Go") != null, 60000);
    }
}
