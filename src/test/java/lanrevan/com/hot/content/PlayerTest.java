/*
 * Plays one workout through the movement player against the stub server, checking each stage in
 * the order a user meets it. The Content and Backend helpers open screens, wait for texts and move
 * the clock forward. The server's store and request log are then read back to see what the app
 * reported. One player activity and its VideoPlayerView carry state across the stages, so the
 * steps must keep their order. The mute from earlier still holds after NEXT, and the pause check
 * starts from the countdown the previous step reached.
 */
package lanrevan.com.hot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.WorkoutMovementsActivity;
import lanrevan.com.hot.util.BeepPlayer;
import lanrevan.com.hot.widget.ResizableVideoView;
import lanrevan.com.hot.widget.MuteIconView;
import lanrevan.com.hot.widget.VideoPlayerView;
import stub.server.Store;

/** Let's go asks for login, then the player plays the movements and reports each one done; it pauses with the screen and its play icon resumes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PlayerTest {
    @Test
    public void letsGoPlaysMovementsAndReportsEachDone() throws Exception {
        Activity workout = Content.open(Content.home(), "Full body starter");
        // The same address is read back from the server store at the end, so the done map checked
        // there belongs to the account signed in here.
        Activity player = Content.letsGo(workout, "player@example.com");
        assertTrue(player instanceof WorkoutMovementsActivity);
        Content.waitFor(player, "Squats");
        // The keep-screen-on flag is tested as one bit of the window flags, so other flags set
        // alongside it don't affect the check.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected while the player runs; a second posted one would
        // fail this count.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        assertEquals(Backend.url() + "/media/video/movement-1.mp4", Content.prepared(player));
        File voice = new File(player.getCacheDir(), "123adfdsaf.mp3");
        assertTrue(Files.readAllBytes(voice.toPath()).length > 0);
        // Calling the shadow's error listener directly with MEDIA_ERROR_UNKNOWN simulates a failed
        // video, which is what puts the Retry text on screen for the next click. The listener is
        // given null because no real player exists.
        shadowOf(Backend.first(player, ResizableVideoView.class)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Backend.click(player, "Retry");
        // The count of two includes the first voice-over download that filled the cache file
        // checked above, so Retry must fetch the audio again rather than reuse it.
        Backend.runUntil(() -> Backend.server().requests().stream().filter(r -> r.endsWith("/media/audio/movement-1.mp3")).count() == 2, 60000);
        Content.prepared(player);

        // Twenty seconds of elapsed time brings the first movement to its reps stage with NEXT
        // showing. The empty done map below proves that time alone reports nothing to the server.
        Content.elapse(20000);
        assertTrue(Backend.texts(player).contains("15 Reps\nNEXT"));
        assertTrue(Backend.server().store().userByEmail("player@example.com").done.isEmpty());

        MuteIconView mute = Backend.first(player, MuteIconView.class);
        Backend.click(mute);
        VideoPlayerView view = Backend.first(player, VideoPlayerView.class);
        // Mute is checked as a left volume of 0 on both the video player and the voice-over
        // player, read through their Robolectric shadows.
        assertEquals(0f, shadowOf(view.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(view.voiceOverPlayer).getLeftVolume(), 0f);

        Backend.click(player, "NEXT");
        Content.prepared(player);
        Content.waitFor(player, "00 : 40");
        Content.elapse(5000);
        Content.waitFor(player, "00 : 35");
        // A pause and resume at 00 : 35 must leave the player paused. Five more seconds later the
        // clock still reads 00 : 35 and the voice-over is not playing.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
        Content.elapse(5000);
        assertTrue(Backend.texts(player).contains("00 : 35") && !view.voiceOverPlayer.isPlaying());
        // playIcon is a private field read by reflection through Content.field; clicking it must
        // restart the voice-over at once, without any clock advance.
        Backend.click((View) Content.field(view, "playIcon"));
        assertTrue(view.voiceOverPlayer.isPlaying());
        Content.elapse(5000);
        Content.waitFor(player, "00 : 30");
        Content.countDown(player);
        ShadowMediaPlayer.State beep = shadowOf((MediaPlayer) Content.field(BeepPlayer.getInstance(), "player")).getState();
        // Either state is accepted because the short beep may already have finished by the time
        // its state is read.
        assertTrue(beep.toString(), beep == ShadowMediaPlayer.State.STARTED || beep == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        Backend.runUntil(() -> Backend.server().store().userByEmail("player@example.com").done.containsKey("movement:2"), 60000);
        Store.User user = Backend.server().store().userByEmail("player@example.com");
        // The done keys must be exactly the two movements in this order. The POST count of two
        // below shows each one was reported once.
        assertEquals(List.of("movement:1", "movement:2"), new ArrayList<>(user.done.keySet()));
        assertEquals(2, Backend.server().requests().stream().filter(r -> r.startsWith("POST") && r.contains("training/done")).count());
    }
}
