package lanrevan.com.hot.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.network.SignIn;
import lanrevan.com.hot.widget.ResizableVideoView;

/** Test steps shared by the content tests. */
final class Content {
    private Content() {
    }

    /**
     * The home screen as Backend.home() reaches it, with every MediaPlayer answering an illegal call as Android does
     * (an error to its listener, no exception) instead of the shadow's default of carrying on.
     */
    static Activity home() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        return Backend.home();
    }

    /** Waits until the text shows on the activity. */
    static void waitFor(Activity activity, String text) {
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), text) != null, 60000);
    }

    /** Taps the text on from and starts the screen it opens. */
    static Activity open(Activity from, String text) {
        waitFor(from, text);
        Backend.click(from, text);
        Activity next = Backend.follow(from);
        if (next == null) {
            throw new AssertionError("\"" + text + "\" opened nothing on " + from.getClass().getSimpleName());
        }
        Backend.runFor(500);
        return next;
    }

    /** From a workout's detail: "Lets Go", the sign-in the app asks for, then the player it opens. */
    static Activity letsGo(Activity workout, String email) {
        waitFor(workout, "Lets Go");
        Backend.click(workout, "Lets Go");
        SignIn.logIn(workout, email, "secret123");
        Activity player = Backend.follow(workout);
        if (player == null) {
            throw new AssertionError("Lets Go opened no player");
        }
        return player;
    }

    /**
     * Plays the platform's part once the player has asked for a video: prepares a MediaPlayer on the
     * video's address and hands it to the view's prepared listener. Returns the video address.
     */
    static String prepared(Activity player) {
        ResizableVideoView video = Backend.first(player, ResizableVideoView.class);
        Backend.runUntil(() -> shadowOf(video).getOnPreparedListener() != null && shadowOf(video).getVideoURIString() != null, 60000);
        String url = shadowOf(video).getVideoURIString();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            MediaPlayer media = new MediaPlayer();
            media.setDataSource(url);
            media.prepare();
            shadowOf(video).getOnPreparedListener().onPrepared(media);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Backend.runFor(200);
        return url;
    }

    /** A field of an app object the test cannot name otherwise. */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the player's clock on until no timed movement is counting down any more. */
    static void countDown(Activity player) {
        Backend.runUntil(() -> {
            elapse(2000);
            return Backend.find(player.getWindow().getDecorView(), "Duration") == null;
        }, 60000);
    }

    /** Lets the main looper's clock run on by the given time at once (the player's countdown ticks on it). */
    static void elapse(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Backend.runFor(300);
    }
}
