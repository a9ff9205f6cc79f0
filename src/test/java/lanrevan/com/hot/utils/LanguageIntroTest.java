/*
 * Runs the first-start intro with an auto-scroll duration of 1500 in the config. The video must
 * play, the pager must hold two pages and move to the second by itself. The language sheet opens
 * from English. Typing "eng" in its search field hides the Arabic entry, and clearing the field
 * brings it back. Tapping that entry closes the sheet and swaps Let's Go for its Arabic text.
 * Continuing from there and launching again must land on the next screen in Arabic, with no intro
 * and a right-to-left layout.
 */
package lanrevan.com.hot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.yqritc.scalablevideoview.ScalableVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import lanrevan.com.hot.Backend;

/** The first-run language intro, its picker and filter; a language switch changes text and direction. */
@RunWith(RobolectricTestRunner.class)
public class LanguageIntroTest {
    @Test
    public void introPlaysScrollsPicksArabicAndIsNotShownAgain() throws Exception {
        // The short auto-scroll duration lets the pager reach page 1 within the wait below.
        Stand.start().catalogue().config().addProperty("introAutoScrollEachDuration", "1500");
        Activity activity = Backend.launch();
        Backend.runUntil(() -> Backend.find(activity.getWindow().getDecorView(), "Let's Go") != null, 60000);

        // ScalableVideoView keeps its MediaPlayer in the private mediaPlayer field, which
        // isPlaying reads through this Field.
        Field player = ScalableVideoView.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        Backend.runUntil(() -> isPlaying(player, Backend.first(activity, ScalableVideoView.class)), 5000);
        ViewPager2 pages = Backend.first(activity, ViewPager2.class);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertTrue(Backend.texts(activity).contains("Train with the best"));
        Backend.runUntil(() -> pages.getCurrentItem() == 1, 60000);

        Backend.click(activity, "English");
        // The sheet is taken as the latest dialog, since the tap on English is the last thing that
        // shows one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        assertNotNull(Backend.find(root, "العربية"));
        // get(0) takes the first EditText in the sheet's views as its search field.
        Backend.all(root, EditText.class).get(0).setText("eng");
        // Run time lets the filtered list settle before the lookup.
        Backend.runFor(200);
        // The query "eng" must leave the Arabic entry out of the list.
        assertNull(Backend.find(root, "العربية"));
        // An empty query must bring back the entries that "eng" hid.
        Backend.all(root, EditText.class).get(0).setText("");
        Backend.runFor(200);
        Backend.click(Backend.find(root, "العربية"));
        assertFalse(sheet.isShowing());
        // The texts switch at once on the running activity, without a relaunch.
        assertTrue(Backend.texts(activity).contains("لنبدأ"));
        assertFalse(Backend.texts(activity).contains("Let's Go"));

        Backend.click(activity, "لنبدأ");
        Backend.runUntil(() -> Backend.texts(activity).contains("الملف الشخصي"), 60000);
        // The second launch must use the stored language choice and skip the finished intro.
        Activity again = Backend.launch();
        Backend.runUntil(() -> Backend.texts(again).contains("الملف الشخصي"), 60000);
        assertFalse(Backend.texts(again).contains("لنبدأ"));
        // The language switch must also make the new activity's layout right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.getResources().getConfiguration().getLayoutDirection());
    }

    /**
     * Turns IllegalAccessException into an AssertionError so the lambda passed to runUntil can
     * call it; a null player counts as not playing.
     */
    private static boolean isPlaying(Field player, ScalableVideoView view) {
        try {
            MediaPlayer mp = (MediaPlayer) player.get(view);
            return mp != null && mp.isPlaying();
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
