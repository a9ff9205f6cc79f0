/*
 * Seeds five done workouts with times one minute apart and opens the done-workouts screen from the
 * profile's stats row. One workout is then removed through a long press. The press is built from
 * raw touch events dispatched to the decor view, so the card's own long-press handling runs and a
 * plain click does not.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.DoneWorkoutsActivity;
import lanrevan.com.hot.card.item.ImageCard;
import lanrevan.com.hot.provider.StringProvider;

/** Done workouts from the profile card's stats, paged; long press -> remove marks it undone and it leaves. */
@RunWith(RobolectricTestRunner.class)
public class DoneListTest {
    @Test
    public void doneWorkoutsPageAndRemoveMarksUndone() {
        for (int id = 1; id <= 5; id++) {
            // Each entry is id minutes before now, so workout:1 is newest and workout:5 oldest;
            // for id 3 the time is now minus 180000 ms.
            Ui.user().done.put("workout:" + id, System.currentTimeMillis() - id * 60000L);
        }
        Activity home = Ui.signIn();
        Backend.click(home, StringProvider.getWorkoutsString() + StringProvider.getProfileTabDonePostFix());
        Activity done = Ui.next(home, DoneWorkoutsActivity.class);
        Backend.runUntil(() -> Backend.texts(done).contains("Core burner"), 60000);
        // Scrolling to a later title makes the list load its further pages before the card is
        // picked.
        Ui.scrollTo(done, "Full body starter");

        ImageCard card = Ui.parent(Ui.scrollTo(done, "Cardio blast"), ImageCard.class);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // The touch goes to the card's centre in window coordinates; a card at (0, 400) sized
        // 360×200 gives x 180 and y 500.
        float x = at[0] + card.getWidth() / 2f, y = at[1] + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        done.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock runs 300 ms past the system long-press timeout before the up event, so the
        // gesture counts as a long press rather than a tap.
        Backend.runFor(ViewConfiguration.getLongPressTimeout() + 300);
        done.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Backend.runFor(300);
        // No activity may start, which shows the release did not also act as a click that opens
        // the item.
        assertNull(shadowOf(done).getNextStartedActivity());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Backend.click(Backend.find(sheet, StringProvider.getDonesPageDelete() + StringProvider.getWorkoutsString()));
        // The server must drop workout:2, the removed card's entry. The extra 500 ms lets the list
        // redraw before the title is checked as gone.
        Backend.runUntil(() -> !Ui.user().done.containsKey("workout:2"), 60000);
        Backend.runFor(500);
        assertFalse(Backend.texts(done).contains("Cardio blast"));
    }
}
