/*
 * Follows a program from the Programs tab to its day list and on to a day's workout against the
 * stub server. Bookmarking while signed out leads into sign-in, and the bookmark is polled for in
 * the server store. Day 101 is then marked done straight in the store, which decides the day Let's
 * go must open.
 */
package lanrevan.com.hot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.widget.BottomMenu;
import lanrevan.com.hot.ProgramActivity;
import lanrevan.com.hot.WorkoutActivity;
import lanrevan.com.hot.network.SignIn;
import lanrevan.com.hot.widget.BookmarkButton;
import lanrevan.com.hot.widget.TitleBar;

/** A program's card bookmarks it, its screen lists the days with rest days, shares, and Let's go opens the first day not done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProgramTest {
    @Test
    public void programShowsDaysAndStartsTheFirstDayNotDone() {
        Activity home = Content.home();
        // The Programs entry is looked up inside the BottomMenu only, so a same-named text
        // elsewhere on the home screen is not clicked instead.
        Backend.click(Backend.find(Backend.first(home, BottomMenu.class), "Programs"));
        Content.waitFor(home, "7 day kickstart");
        Backend.click(Backend.first(home, BookmarkButton.class));
        SignIn.logIn(home, "program@example.com", "secret123");
        Backend.runUntil(() -> Backend.server().store().userByEmail("program@example.com").bookmarks.contains("program:1"), 60000);
        // Writing into the store's done map, with the current time as its value, marks the day
        // done without the UI. The day opened by Let's go is checked by its own description text
        // at the end.
        Backend.server().store().userByEmail("program@example.com").done.put("program_day:101", System.currentTimeMillis());

        Activity program = Content.open(home, "7 day kickstart");
        assertTrue(program instanceof ProgramActivity);
        // Waiting for Day 4 makes sure the list has loaded past its first days, rest day included,
        // before all texts are read.
        Content.waitFor(program, "Day 4");
        String texts = Backend.texts(program);
        assertTrue(texts, texts.contains("One week to build the habit.") && texts.contains("Rest Day") && texts.contains("Morning flow"));

        // Child index 2 of the TitleBar is taken as the share button; changing the bar's child
        // order would make this click another view.
        Backend.click(((ViewGroup) Backend.first(program, TitleBar.class)).getChildAt(2));
        Intent chooser = shadowOf(program).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT, and its text must be the
        // program's share path under the backend address.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Backend.url() + "/web/share/program/1", share.getStringExtra(Intent.EXTRA_TEXT));

        Activity day = Content.open(program, "Lets Go");
        assertTrue(day instanceof WorkoutActivity);
        Content.waitFor(day, "Wake up your body gently.");
    }
}
