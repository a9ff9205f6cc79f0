/*
 * Goes through two full-screen players. For the live class "Live HIIT", "Lets Go" opens
 * LiveFullScreenVideoActivity, and after sign-in the server records the join as "liveclass:2". On
 * that screen, mute toggles the MediaPlayer volume and the scale button flips crop and fit. Ending
 * the class on the server must close the player. For the past session "Stretch circle", playback
 * records "livesession:3", seek-bar progress seeks in seconds, a leftward drag seeks back, and END
 * closes the screen. Private fields are read through Live.field by reflection.
 */
package lanrevan.com.hot.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.yqritc.scalablevideoview.ScalableType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.LiveClassActivity;
import lanrevan.com.hot.LiveFullScreenVideoActivity;
import lanrevan.com.hot.LiveSessionActivity;
import lanrevan.com.hot.PlaybackFullScreenVideoActivity;
import lanrevan.com.hot.widget.VideoController;

/** The live stream of a class and the playback of a session, after the join call; fit/crop and swipe seek. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LivePlayersTest {
    @Test
    public void liveClassJoinsPlaysCountsViewersAndClosesWhenEnded_sessionPlaybackPlays() {
        // The catalogue flag is set before launch; with it the scale button must be visible.
        Backend.server().catalogue().config("isShowChangeScaleVideoButton", "true");
        Activity home = Live.home();
        LiveClassActivity live = Live.open(home, "Live HIIT", LiveClassActivity.class);
        LiveFullScreenVideoActivity player = Live.open(live, "Lets Go", LiveFullScreenVideoActivity.class);
        Live.signIn(player);
        // The join is checked on the server's first user record.
        Backend.runUntil(() -> Backend.server().store().users().get(0).joined.contains("liveclass:2"), 60000);
        VideoController controls = Live.field(player, "controlsView");
        // While "END" is not on screen the controls are taken as hidden, so each pass taps them
        // until the viewer count appears.
        Backend.runUntil(() -> {
            if (!Backend.texts(player).contains("END")) Live.tap(controls);
            return Backend.texts(player).contains("people watching");
        }, 60000);
        // The two spaces in "1  people watching" are part of the expected text.
        assertTrue(Backend.texts(player), Backend.texts(player).contains("1  people watching"));
        MediaPlayer media = Live.field(player, "mediaPlayer");
        Backend.click(controls.muteButton);
        // Muting sets the left volume to 0; the second click must restore it to 1.
        assertEquals(0f, shadowOf(media).getLeftVolume(), 0f);
        Backend.click(controls.muteButton);
        assertEquals(1f, shadowOf(media).getLeftVolume(), 0f);
        View scale = Live.field(controls, "scaleButton");
        assertEquals(View.VISIBLE, scale.getVisibility());
        Backend.click(scale);
        // The first scale click must give CENTER_CROP with the "minimize" icon; the second returns
        // to FIT_CENTER with "maximize".
        assertEquals(ScalableType.CENTER_CROP, Live.field(Live.field(player, "videoPlayer"), "scalableType"));
        assertEquals("minimize", Live.field(Live.field(scale, "vectorIcon"), "resourceName"));
        Backend.click(scale);
        assertEquals(ScalableType.FIT_CENTER, Live.field(Live.field(player, "videoPlayer"), "scalableType"));
        assertEquals("maximize", Live.field(Live.field(scale, "vectorIcon"), "resourceName"));

        // Marking the class ended on the server must make the player finish on its own, with no
        // tap.
        Backend.server().catalogue().end("liveclass", 2);
        Backend.runUntil(player::isFinishing, 60000);

        LiveSessionActivity past = Live.open(home, "Stretch circle", LiveSessionActivity.class);
        PlaybackFullScreenVideoActivity playback = Live.open(past, "Lets Go", PlaybackFullScreenVideoActivity.class);
        Live.waitFor(playback, "Stretch circle");
        // Opening the playback also counts as a join, so the user's joined set must gain
        // livesession:3.
        assertTrue(Backend.server().store().users().get(0).joined.contains("livesession:3"));
        VideoController playbackControls = Live.field(playback, "controlsView");
        // The MediaPlayer field is filled after the screen opens, so the test waits for it before
        // seeking.
        Backend.runUntil(() -> Live.field(playback, "mediaPlayer") != null, 60000);
        // Calls the seek bar's listener as a user drag would (fromUser true) with progress 3. A
        // position in [3000, 4500) ms shows the progress is taken as seconds.
        shadowOf(playbackControls.seekBar).getOnSeekBarChangeListener().onProgressChanged(playbackControls.seekBar, 3, true);
        Backend.runFor(100);
        int position = ((MediaPlayer) Live.field(playback, "mediaPlayer")).getCurrentPosition();
        assertTrue(position + " ms", position >= 3000 && position < 4500);
        long now = SystemClock.uptimeMillis();
        // The drag starts mid-width, a quarter of the way down; each move is a fifteenth of the
        // width, so three moves make a fifth.
        float x = playbackControls.getWidth() / 2f, y = playbackControls.getHeight() / 4f, step = playbackControls.getWidth() / 15f;
        playbackControls.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            playbackControls.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x - step * i, y, 0));
            Backend.runFor(50);
        }
        Backend.runFor(100);
        // Mid-drag the title stays visible; after the up event it must be GONE.
        assertEquals(View.VISIBLE, playbackControls.liveTitle.getVisibility());
        // The up event lands a fifth of the width left of the start, matching the three moves.
        playbackControls.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x - playbackControls.getWidth() / 5f, y, 0));
        Backend.runFor(100);
        assertEquals(View.GONE, playbackControls.liveTitle.getVisibility());
        // For example, from a position of 3000 ms the check accepts a result from 1800 ms up to,
        // but not including, 2500 ms.
        int swiped = ((MediaPlayer) Live.field(playback, "mediaPlayer")).getCurrentPosition();
        // A drag of a fifth of the width, in three steps, seeks back a fifth of the 5 s video.
        assertTrue(swiped + " ms", swiped < position - 500 && swiped >= position - 1200);
        // END must finish the playback screen.
        Backend.click(playback, "END");
        assertTrue(playback.isFinishing());
    }
}
