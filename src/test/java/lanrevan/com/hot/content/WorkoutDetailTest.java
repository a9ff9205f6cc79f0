/*
 * Checks a workout taken from the home screen's picks row: its card's bookmark, the detail
 * screen's texts, sharing through a chooser, and the movement preview. The bookmark tap happens
 * signed out, so SignIn.logIn completes it, and the server store is polled until the bookmark
 * arrives. The preview step then waits for a video view loading the tapped movement's file.
 */
package lanrevan.com.hot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.WorkoutActivity;
import lanrevan.com.hot.network.SignIn;
import lanrevan.com.hot.widget.BookmarkButton;
import lanrevan.com.hot.widget.ResizableVideoView;
import lanrevan.com.hot.widget.TitleBar;

/** A hot picks card bookmarks the workout and opens its detail, which shares through the chooser; and the movement preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WorkoutDetailTest {
    @Test
    public void workoutFromPicksRowShowsDetailAndShares() {
        Activity home = Content.home();
        Content.waitFor(home, "Full body starter");
        View card = Backend.find(home, "Full body starter");
        // Climbs from the title's own view through its parents up to the first ancestor that holds
        // a BookmarkButton, which is then treated as the card.
        while (Backend.all(card, BookmarkButton.class).isEmpty()) {
            card = (View) card.getParent();
        }
        Backend.click(Backend.all(card, BookmarkButton.class).get(0));
        SignIn.logIn(home, "detail@example.com", "secret123");
        Backend.runUntil(() -> Backend.server().store().userByEmail("detail@example.com").bookmarks.contains("workout:1"), 60000);

        Activity workout = Content.open(home, "Full body starter");
        assertTrue(workout instanceof WorkoutActivity);
        // The description is waited for before the texts are read, so the assertion below does not
        // run on a half-loaded screen.
        Content.waitFor(workout, "A short routine for your first week.");
        String texts = Backend.texts(workout);
        // Duration, category and level are matched as one joined string, so a change to the
        // separators or their order fails this check.
        assertTrue(texts, texts.contains("Mat") && texts.contains("15 Minutes | Strength | Beginner"));

        TitleBar bar = Backend.first(workout, TitleBar.class);
        Backend.click(((ViewGroup) bar).getChildAt(2));
        Intent chooser = shadowOf(workout).getNextStartedActivity();
        // The share button must start a chooser, not the send intent itself; the send intent is
        // read from its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Backend.url() + "/web/share/workout/1", share.getStringExtra(Intent.EXTRA_TEXT));

        Activity preview = Content.open(workout, "Preview workout");
        Content.waitFor(preview, "Plank");
        Backend.click(preview, "Plank");
        // Every ResizableVideoView in the preview window is checked for up to ten seconds. Any one
        // whose shadow URI is the second movement's video passes, whichever instance it is.
        Backend.runUntil(() -> Backend.all(preview.getWindow().getDecorView(), ResizableVideoView.class).stream()
                .anyMatch(v -> (Backend.url() + "/media/video/movement-2.mp4").equals(shadowOf(v).getVideoURIString())), 10000);
    }
}
