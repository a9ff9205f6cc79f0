/*
 * Walks from the home screen's All ambassadors entry to the alphabetic grid, and then into one
 * ambassador's profile. Order in the grid is checked by positions in the screen's joined text,
 * letter headers included. The share button is reached by reflection on TitleBar's rightButton
 * field, and the text of the chooser's inner intent is read back.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.AmbassadorActivity;
import lanrevan.com.hot.Backend;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.widget.CurvedPicker;
import lanrevan.com.hot.widget.TitleBar;

/** The A-Z ambassador grid with its letter picker, then one ambassador's profile (its served counts), share and items. */
@RunWith(RobolectricTestRunner.class)
public class AmbassadorsTest {
    @Test
    public void gridOpensAnAmbassadorWithItemsAndShare() throws Exception {
        Ui.server();
        Activity home = Ui.home();
        Backend.click(Ui.scrollTo(home, "All ambassadors"));
        Activity grid = Ui.next(home, lanrevan.com.hot.ListActivity.class);
        Backend.runUntil(() -> Backend.texts(grid).contains("Lina Farah"), 60000);
        String texts = Backend.texts(grid);
        // Letter headers are matched with a trailing newline, so a capital inside a name is not
        // taken for a header.
        assertTrue(texts, texts.indexOf("Lina Farah") < texts.indexOf("Omar Nasser") && texts.indexOf("L\n") < texts.indexOf("O\n"));
        // The letter picker must appear exactly once in the grid's window.
        assertEquals(1, Ui.views(grid.getWindow().getDecorView(), CurvedPicker.class).size());

        Backend.click(Ui.scrollTo(grid, "Sara Haddad"));
        Activity ambassador = Ui.next(grid, AmbassadorActivity.class);
        Backend.runUntil(() -> Backend.texts(ambassador).contains("7 day kickstart"), 60000);
        // Each count is joined to its label with single spaces and the line ends in a space and
        // newline, so this pins the served counts and the exact layout. The line reads 2 programs,
        // 2 workouts, 1 live class and 2 live sessions.
        assertTrue(Backend.texts(ambassador).contains("2 " + StringProvider.getProgramsString() + " 2 " + StringProvider.getWorkoutsString()
                + " 1 " + StringProvider.getLiveClassString() + " 2 " + StringProvider.getSingleLiveSessionString() + " \n"));
        // The ambassador's item list is scrolled down to this title, further than the first item
        // waited for above.
        Ui.scrollTo(ambassador, "Lifter's block");

        TitleBar bar = Ui.views(ambassador.getWindow().getDecorView(), TitleBar.class).get(0);
        // rightButton is private, so it is read by reflection; a rename of that field breaks the
        // test here.
        java.lang.reflect.Field right = TitleBar.class.getDeclaredField("rightButton");
        right.setAccessible(true);
        Backend.click((View) right.get(bar));
        Intent share = shadowOf(ambassador).getNextStartedActivity();
        // The typed getParcelableExtra overload reads the chooser's inner send intent without a
        // cast.
        String shared = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.endsWith("/web/share/ambassador/1"));
    }
}
