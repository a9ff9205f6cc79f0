/*
 * Seeds two program bookmarks in the server user before sign-in, then removes one from the
 * bookmarks list. Server state is polled after the unbookmark. The Profile card's count is polled
 * after going back, and only then is the list opened once more.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.BookmarksActivity;
import lanrevan.com.hot.card.item.ImageCard;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.widget.BookmarkButton;
import lanrevan.com.hot.widget.SettingsCard;
import lanrevan.com.hot.widget.ViewAllButton;

/**
 * The bookmarks list from the Profile tab; unbookmarking there removes the item on the server, the
 * Profile tab reloads on return, and the list opened again no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    @Test
    public void unbookmarkedItemLeavesAfterTheProfileReloads() {
        Ui.user().bookmarks.add("program:1");
        Ui.user().bookmarks.add("program:2");
        Activity home = Ui.signIn();
        SettingsCard card = Ui.parent(Ui.scrollTo(home, StringProvider.getBookmarksString()), SettingsCard.class);
        // The card shows 2, matching the two bookmarks seeded above.
        assertTrue(Backend.texts(card).contains("2"));
        Backend.click(Ui.views(card, ViewAllButton.class).get(0));
        Activity bookmarks = Ui.next(home, BookmarksActivity.class);
        Backend.runUntil(() -> Backend.texts(bookmarks).contains("Cardio month"), 60000);
        assertTrue(Backend.texts(bookmarks).contains("7 day kickstart"));
        // Climbing from the title to its ImageCard makes sure the bookmark clicked is that card's
        // own, not one from a neighbouring item.
        Backend.click(Ui.views(Ui.parent(Backend.find(bookmarks, "Cardio month"), ImageCard.class), BookmarkButton.class).get(0));
        Backend.runUntil(() -> !Ui.user().bookmarks.contains("program:2"), 60000);

        Ui.back(bookmarks, home);
        // The count must change from 2 to 1, polled because the card only reloads once the Profile
        // tab is shown again.
        Backend.runUntil(() -> Backend.texts(card).contains("1") && !Backend.texts(card).contains("2"), 60000);
        Backend.click(Ui.views(card, ViewAllButton.class).get(0));
        Activity again = Ui.next(home, BookmarksActivity.class);
        Backend.runUntil(() -> Backend.texts(again).contains("7 day kickstart"), 60000);
        assertFalse(Backend.texts(again).contains("Cardio month"));
    }
}
