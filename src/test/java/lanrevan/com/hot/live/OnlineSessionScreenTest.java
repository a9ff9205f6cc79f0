/*
 * Drives the online live session screen through Robolectric and the test backend. While the coach
 * is awaited, the small view shows a CameraX front-camera preview. The coach's transmit-video-on
 * signal swaps in the OpenTok publisher's view, and transmit-video-off swaps the preview back.
 * Session errors are then raised: a timed-out connection toasts and reconnects with a new session
 * while the screen stays open. A failed connection on a restarted screen toasts a generic message
 * with its code and finishes the screen.
 */
package lanrevan.com.hot.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.opentok.android.OpentokError;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.provider.ExtraProvider;
import lanrevan.com.hot.ui.screen.onlinelivesession.OnlineLiveSessionActivity;

/** The online live session's self-preview, its error table and its close button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class OnlineSessionScreenTest {
    /**
     * Scans every registered session and keeps the last one whose id matches, so after a reconnect
     * it returns the newest object for that id, or null when none matches.
     */
    private static Session latest(String id) {
        Session found = null;
        for (Session s : Session.getSessions()) if (s.getSessionId().equals(id)) found = s;
        return found;
    }

    /**
     * Wraps the code in a session-domain error whose message is the code's own name.
     */
    private static OpentokError error(OpentokError.ErrorCode code) {
        return new OpentokError(OpentokError.Domain.SessionErrorDomain, code, code.name());
    }

    @Test
    public void previewsTheCameraWithoutVideo_errorTableToastsAndCloses_closeButtonCloses() throws Exception {
        Intent intent = Live.joinOnline();
        OnlineLiveSessionActivity online = (OnlineLiveSessionActivity) Backend.start(intent);
        Live.waitFor(online, "Waiting for coach");

        ViewGroup small = Live.field(online, "smallViewContainer");
        PreviewView preview = Live.field(online, "previewView");
        ProcessCameraProvider camera = ProcessCameraProvider.getInstance(online).get();
        assertSame(preview, small.getChildAt(0));
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, camera.getBoundSelector());
        // The bound preview use case must feed the very surface provider of the preview view,
        // which proves the camera draws into it.
        assertSame(preview.getSurfaceProvider(), ((Preview) camera.getBoundUseCases().get(0)).getSurfaceProvider());
        Session main = latest("livesession-2"), side = latest("livesession-2-side");
        // The publisher view only exists once the side session is connected and publishing.
        Backend.runUntil(() -> side.isConnected() && !side.getPublishers().isEmpty(), 60000);
        PublisherKit me = side.getPublishers().get(0);
        main.receiveSignal("transmit-video-on", "");
        Backend.runUntil(() -> small.getChildAt(0) == me.getView(), 60000);
        // While the publisher's view is shown, the camera provider has no selector bound.
        assertNull(camera.getBoundSelector());
        main.receiveSignal("transmit-video-off", "");
        Backend.runUntil(() -> small.getChildAt(0) == preview, 60000);
        // Turning video off stops the publisher's video and binds the front camera again for the
        // preview.
        assertFalse(me.getPublishVideo());
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, camera.getBoundSelector());

        // Errors are raised only after the screen has its error table from the provider.
        Backend.runUntil(() -> ExtraProvider.getVonageError(online) != null, 60000);
        main.raiseError(error(OpentokError.ErrorCode.ConnectionTimedOut));
        // A reconnect replaces the session object, so the wait compares against the old one and
        // also requires the new one to be connected.
        Backend.runUntil(() -> latest("livesession-2") != main && latest("livesession-2").isConnected(), 60000);
        assertEquals("Connection timed out. Reconnecting...", Live.toast());
        assertFalse(online.isFinishing());
        Backend.click((View) Live.field(online, "closeView"));
        assertTrue(online.isFinishing());

        Session before = latest("livesession-2");
        // Starting again with the same intent builds another session; the wait makes sure the next
        // error goes to that session.
        OnlineLiveSessionActivity again = (OnlineLiveSessionActivity) Backend.start(intent);
        Backend.runUntil(() -> latest("livesession-2") != before && latest("livesession-2").isConnected(), 60000);
        latest("livesession-2").raiseError(error(OpentokError.ErrorCode.ConnectionFailed));
        Backend.runUntil(again::isFinishing, 60000);
        assertEquals("Something went wrong! Error code: 1023", Live.toast());
    }
}
