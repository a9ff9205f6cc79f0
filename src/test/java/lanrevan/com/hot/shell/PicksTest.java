/*
 * Drives the home screen's picks against the server from Shell.server. It waits for the
 * Ambassadors row, then checks every row and sample item title in one read of the window's texts.
 * It then taps items and checks which activity each tap queues. For "view all", it takes the Quick
 * workouts title's parent layout and uses its second child as the row's list. It clicks that
 * list's last holder and expects a ListActivity intent whose title extra names the row.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.ListActivity;
import lanrevan.com.hot.ProgramActivity;
import lanrevan.com.hot.WorkoutActivity;
import lanrevan.com.hot.util.ExtraKeys;

/** The Picks tab shows each row type of /hot-picks; a tap on an item and "view all" open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class PicksTest {
    @Test
    public void rowsItemsAndViewAll() {
        Shell.server();
        Activity main = Backend.home();
        // The row titles are then checked from one read of the texts, so they have to be on screen
        // by the time this wait ends.
        Shell.await(main, "Ambassadors");
        String texts = Backend.texts(main);
        for (String row : new String[]{"Try HOT free for 7 days", "Shape It Up!", "Popular", "Quick workouts", "Live groups",
                "Live classes", "Live sessions", "Ambassadors", "Full body starter", "Evening strength", "Sara Haddad"}) {
            assertTrue(row, texts.contains(row));
        }

        Backend.click(main, "Full body starter");
        // Shell.started passes over other queued intents, so this proves only that a
        // WorkoutActivity intent was queued somewhere after the tap.
        assertNotNull(Shell.started(main, WorkoutActivity.class));
        Backend.click(main, "Cardio month");
        assertNotNull(Shell.started(main, ProgramActivity.class));

        // Index 1 takes the RecyclerView to sit right after the title inside the same
        // LinearLayout. Any other layout fails the cast here or the calls below.
        RecyclerView row = (RecyclerView) ((LinearLayout) Backend.find(main, "Quick workouts").getParent()).getChildAt(1);
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        // The run time lets the scroll lay out the last position. Without it,
        // findViewHolderForAdapterPosition can return null and the click below throws.
        Backend.runFor(500);
        // getItemCount() - 1 aims at the row's final cell, which the assertion below expects to
        // open the full list.
        row.findViewHolderForAdapterPosition(row.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent all = Shell.started(main, ListActivity.class);
        // The row's title travels in the ExtraKeys.title extra, so the list screen knows which row
        // it lists.
        assertEquals("Quick workouts", all.getStringExtra(ExtraKeys.title));
    }
}
