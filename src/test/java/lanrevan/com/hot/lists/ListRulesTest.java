/*
 * Hides workout 5 in the stub catalogue, opens the full Workouts list and checks both paging and
 * the hidden item. Paging is driven by five large scrolls with the clock run between them. After
 * that the adapter must hold exactly six items.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.card.item.ImageCard;
import lanrevan.com.hot.widget.BookmarkButton;

/** The rules the lists rest on: cursor paging stops when the server says no more; an invisible item can't be opened or bookmarked. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    @Test
    public void pagingStopsAtTheLastPageAndHiddenItemsStayShut() {
        Ui.server().catalogue().hide("workout", 5);
        Activity home = Ui.home();
        Backend.click(Ui.scrollTo(home, "Workouts"));
        Activity list = Ui.next(home, lanrevan.com.hot.ListActivity.class);
        Backend.runUntil(() -> Backend.texts(list).contains("Full body starter"), 60000);
        RecyclerView recycler = Ui.views(list.getWindow().getDecorView(), RecyclerView.class).get(0);
        for (int i = 0; i < 5; i++) {
            recycler.scrollBy(0, 5000);
            Backend.runFor(300);
        }
        // Six is the item count this test expects once the server reports no more pages; any load
        // past the last page would raise it.
        assertEquals(6, recycler.getAdapter().getItemCount());

        ImageCard hidden = Ui.parent(Ui.scrollTo(list, "Core burner"), ImageCard.class);
        // Drains every activity start queued earlier, so the null results below come only from the
        // clicks on the hidden card.
        while (shadowOf(list).getNextStartedActivity() != null) {
            Backend.runFor(10);
        }
        Backend.click(hidden);
        assertNull(shadowOf(list).getNextStartedActivity());
        BookmarkButton bookmark = Ui.views(hidden, BookmarkButton.class).get(0);
        Backend.click(bookmark);
        // The bookmark must stay unset, and no screen may start from the tap.
        assertFalse(bookmark.getBookMarked());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
