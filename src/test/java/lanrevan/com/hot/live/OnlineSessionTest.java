/*
 * Runs a full online live session, from joining through to its summary screen. Both the main and
 * side sessions must connect before the side session publishes with audio and video. The
 * controller bar's buttons are then exercised: mute, repeated attention requests, and full screen.
 * A reconnect and a coach stream arriving follow, then a lifecycle round trip. Ending the session
 * on the server leads to exactly one summary screen, whose share and social buttons start the
 * expected intents.
 */
package lanrevan.com.hot.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.opentok.android.PublisherKit;
import com.opentok.android.Session;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.ui.screen.livesessionsummery.LiveSessionSummeryActivity;
import lanrevan.com.hot.ui.screen.onlinelivesession.OnlineLiveSessionActivity;

/** The online live session from a live session's "Lets Go", then its summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class OnlineSessionTest {
    /**
     * Returns the first session with that id; get() throws when none exists, so callers wait until
     * the sessions are registered.
     */
    private static Session session(String id) {
        return Session.getSessions().stream().filter(s -> s.getSessionId().equals(id)).findFirst().get();
    }

    @Test
    public void joinsPublishesFollowsTheCoachAndEndsOnTheSummary() {
        OnlineLiveSessionActivity online = (OnlineLiveSessionActivity) Backend.start(Live.joinOnline());
        Live.waitFor(online, "Waiting for coach");
        assertTrue(Backend.texts(online).contains("Cardio crew"));

        // session() throws on a missing id, so both sessions must exist and be connected first.
        Backend.runUntil(() -> Session.getSessions().size() == 2 && Session.getSessions().stream().allMatch(Session::isConnected), 60000);
        Session main = session("livesession-2"), side = session("livesession-2-side");
        Backend.runUntil(() -> !side.getPublishers().isEmpty(), 60000);
        PublisherKit me = side.getPublishers().get(0);
        assertTrue(me.getPublishAudio() && me.getPublishVideo());
        List<String> signals = new ArrayList<>();
        // Wrapping the listener records each signal type while still forwarding it to the screen,
        // so the screen's own handling runs as before.
        side.setSignalListener((s, type, data, from) -> {
            signals.add(type);
            online.onSignalReceived(s, type, data, from);
        });

        Object bar = Live.field(online, "controllerView");
        Backend.click((View) Live.field(bar, "microphoneButton"));
        assertFalse(me.getPublishAudio());
        Backend.click((View) Live.field(bar, "attentionButton"));
        // Two quick taps send only one request-attention signal.
        Backend.click((View) Live.field(bar, "attentionButton"));
        Backend.runFor(500);
        assertEquals(1, signals.size());
        assertEquals("request-attention", signals.get(0));
        assertEquals("Your attention request was sent!", Live.toast());
        // After eleven seconds on the main looper, the next tap sends a second signal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Backend.click((View) Live.field(bar, "attentionButton"));
        Backend.runFor(500);
        assertEquals(2, signals.size());

        Backend.click((View) Live.field(bar, "fullScreenButton"));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, online.getRequestedOrientation());
        // A reconnect of the main session must toast that the live reconnected.
        main.reconnect();
        Backend.runFor(500);
        assertEquals("Live reconnected", Live.toast());

        // The stream's JSON carries the coach's user and alwaysFocus; once a subscriber exists,
        // the waiting text is gone.
        main.addRemoteStream("{\"user\":{\"id\":9,\"name\":\"Omar\",\"profile_picture\":\"\"},\"alwaysFocus\":true}");
        Backend.runUntil(() -> !main.getSubscribers().isEmpty(), 60000);
        assertFalse(Backend.texts(online).contains("Waiting for coach"));
        main.receiveSignal("transmit-video-off", "");
        // The wait also accepts a publisher that was removed altogether.
        Backend.runUntil(() -> !me.getPublishVideo() || side.getPublishers().isEmpty(), 60000);

        // A pause, stop, start and resume round trip must not break the later move to the summary.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(online);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(online);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(online);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(online);
        // Ending the session on the server makes the screen start the summary screen within thirty
        // seconds.
        Backend.server().catalogue().end("livesession", 2);
        LiveSessionSummeryActivity summary = (LiveSessionSummeryActivity) Backend.start(Backend.started(online, LiveSessionSummeryActivity.class, 30000));
        Backend.runFor(8000);
        // Draining the intents started over the next eight seconds proves the summary was started
        // only once.
        for (Intent next; (next = shadowOf(online).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent().getClassName().equals(LiveSessionSummeryActivity.class.getName()));
        }
        assertTrue(Backend.texts(summary).contains("260"));

        View caption = Backend.find(summary, "Screenshot & share");
        // The share button is the first child of the caption's parent; it starts a chooser that
        // wraps an image send with a stream attached.
        Backend.click(((android.view.ViewGroup) caption.getParent()).getChildAt(0));
        Intent chooser = shadowOf(summary).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // The social handle opens a view intent for the profile page.
        Backend.click(summary, "@ahotlife");
        Intent social = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals("https://www.instagram.com/", social.getDataString());
    }
}
