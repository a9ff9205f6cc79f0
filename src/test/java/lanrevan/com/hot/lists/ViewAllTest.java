/*
 * Signs in through Ui, opens the Hot Picks tab and scrolls to the Workouts row, whose tap must
 * start ListActivity. On that list, tapping the card around "Cardio blast" must ask for
 * WorkoutActivity. The bookmark button inside the "HIIT finisher" card must reach the server as
 * "workout:6". The list's adapter must then hold six items.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.ListActivity;
import lanrevan.com.hot.WorkoutActivity;
import lanrevan.com.hot.card.item.ImageCard;
import lanrevan.com.hot.widget.BookmarkButton;

/** A picks row's "view all" opens the paged list; a tap opens the item; the card bookmarks it. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllTest {
    @Test
    public void workoutsViewAllPagesOpensAndBookmarks() {
        Ui.server();
        Activity home = Ui.signIn();
        Backend.click(home, "Hot Picks");
        Backend.click(Ui.scrollTo(home, "Workouts"));
        Activity list = Ui.next(home, ListActivity.class);
        Backend.runUntil(() -> Backend.texts(list).contains("Full body starter"), 60000);
        Backend.click(Ui.parent(Ui.scrollTo(list, "Cardio blast"), ImageCard.class));
        // The workout screen is started but not used further; the test goes on with the list.
        Ui.next(list, WorkoutActivity.class);
        // Ui.parent climbs from the text to its ImageCard, so the bookmark button is looked up
        // only inside that card.
        Backend.click(Ui.views(Ui.parent(Ui.scrollTo(list, "HIIT finisher"), ImageCard.class), BookmarkButton.class).get(0));
        // The bookmark is checked on the server's user record, so this passes only once the
        // request has arrived.
        Backend.runUntil(() -> Ui.user().bookmarks.contains("workout:6"), 60000);
        assertEquals(6, Ui.views(list.getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter().getItemCount());
    }
}
