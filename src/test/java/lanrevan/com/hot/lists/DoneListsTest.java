/*
 * Runs one view, share and remove script over three done lists: programs, live classes and live
 * sessions. Parallel arrays indexed by i give each list's profile row, option suffix, screen, item
 * activity and titles. The catalogue page size is 2 and three done items are seeded per kind, so
 * the item with id 1 lies past the first page and is reached by scrolling. A share handler is
 * registered with the package manager so a plain-text send intent resolves. The option helper
 * long-presses an item, taps a sheet option and returns what it started.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.DoneLiveClassesActivity;
import lanrevan.com.hot.DoneLiveSessionsActivity;
import lanrevan.com.hot.DoneProgramsActivity;
import lanrevan.com.hot.LiveClassActivity;
import lanrevan.com.hot.LiveSessionActivity;
import lanrevan.com.hot.ProgramActivity;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.widget.SettingsCard;
import lanrevan.com.hot.widget.ViewAllButton;

/** Done programs, live classes and live sessions from the Profile tab (programs card, profile card rows), paged; long press -> view, share, remove. */
@RunWith(RobolectricTestRunner.class)
public class DoneListsTest {
    @Test
    public void eachDoneListPagesViewsSharesAndRemoves() {
        Ui.server().catalogue().pageSize(2);
        String[] kinds = {"program", "liveclass", "livesession"};
        for (String kind : kinds) {
            for (int id = 1; id <= 3; id++) {
                // Every kind gets ids 1 to 3, each stamped with the current time when its line
                // runs.
                Ui.user().done.put(kind + ":" + id, System.currentTimeMillis());
            }
        }
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "share.app";
        sharer.activityInfo.name = "share.app.Send";
        // Gives the package manager a handler for ACTION_SEND with type text/plain, so the share
        // option has something to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        Activity home = Ui.signIn();

        String[] rows = {StringProvider.getProgramsString(), StringProvider.getLiveClassString(), StringProvider.getLivesString()};
        String[] names = {StringProvider.getProgramsString(), StringProvider.getLiveClassString(), StringProvider.getSingleLiveSessionString()};
        Class<?>[] screens = {DoneProgramsActivity.class, DoneLiveClassesActivity.class, DoneLiveSessionsActivity.class};
        Class<?>[] items = {ProgramActivity.class, LiveClassActivity.class, LiveSessionActivity.class};
        String[][] titles = {{"Lifter's block", "7 day kickstart"}, {"Sunday yoga", "Evening strength"}, {"Stretch circle", "Group squat party"}};
        for (int i = 0; i < 3; i++) {
            View row = Ui.scrollTo(home, rows[i] + StringProvider.getProfileTabDonePostFix());
            SettingsCard card = Ui.parent(row, SettingsCard.class);
            // The programs row sits in a SettingsCard and is opened with its ViewAllButton; the
            // other rows have no such card, so the row itself is clicked.
            Backend.click(card == null ? row : Ui.views(card, ViewAllButton.class).get(0));
            @SuppressWarnings("unchecked")
            Activity done = Ui.next(home, (Class<? extends Activity>) screens[i]);
            String first = titles[i][0];
            Backend.runUntil(() -> Backend.texts(done).contains(first), 60000);
            // titles[i][1] is the item with id 1, the one shared and removed below.
            View oldest = Ui.scrollTo(done, titles[i][1]);

            // The view option must start the activity for that kind of item, compared by class
            // name.
            assertEquals(items[i].getName(), option(done, oldest, StringProvider.getDonesPageView() + names[i]).getComponent().getClassName());
            // The shared text must end in the kind and id 1, matching the item long-pressed.
            assertTrue(option(done, oldest, StringProvider.getDonesPageShare() + names[i]).getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + kinds[i] + "/1"));
            // Remove starts no activity, so option returns null here.
            assertNull(option(done, oldest, StringProvider.getDonesPageDelete() + names[i]));
            String key = kinds[i] + ":1";
            Backend.runUntil(() -> !Ui.user().done.containsKey(key), 60000);
            assertFalse(Backend.texts(done).contains(titles[i][1]));
            // Id 3 must still be done, so only the pressed item was removed.
            assertTrue(Ui.user().done.containsKey(kinds[i] + ":3"));
            // Going back to home before the next kind matters because the next screen is started
            // from home and checked with Ui.next on it.
            Ui.back(done, home);
        }
    }

    /** Long-presses the item card holding the view, taps the option of the sheet, returns what it started (a walkthrough passed over). */
    private static Intent option(Activity list, View item, String option) {
        RecyclerView recycler = Ui.parent(item, RecyclerView.class);
        // findContainingItemView returns the recycler's direct child holding the view, so the long
        // click lands on the item itself, not an inner view.
        recycler.findContainingItemView(item).performLongClick();
        // 300 ms lets the option sheet appear before it is searched for the option text.
        Backend.runFor(300);
        Backend.click(Backend.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option));
        Backend.runFor(300);
        Intent next = shadowOf(list).getNextStartedActivity();
        // Started intents are taken in order while they target a class ending in
        // WalkThroughActivity. A null or one without a component ends the loop and is returned as
        // is.
        while (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("WalkThroughActivity")) {
            next = shadowOf(list).getNextStartedActivity();
        }
        return next;
    }
}
