/*
 * Drives the Programs list through a failed first load, paging and filtering. GET /category is
 * made to fail so the list shows Retry. A round trip through FilterActivity during that state must
 * not break the later load. After Retry the list loads and keeps paging until POST
 * /training/all/p4 is seen. Picking Dumbbells must drop Cardio month and the "3 Classes" text, and
 * Clear All must bring both back.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.FilterActivity;

/** The Training tab's list pages on scroll; the filter opens FilterActivity and its result, then "clear", reload the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class TrainingTest {
    @Test
    public void listPagesAndFilterReloads() {
        // Requests listed in failing are made to fail, so this one puts the list into its Retry
        // state first.
        Shell.server().failing.add("GET /category");
        Activity main = Backend.home();
        Shell.tab(main, "Programs");
        Shell.await(main, "Retry");
        Backend.click(main, "Filter");
        Activity early = Backend.start(Shell.started(main, FilterActivity.class));
        Shell.await(early, "Dumbbells");
        // Shell.last picks the last view with the text "Filter" in traversal order; the run
        // expects it to be the button that applies the choice.
        Backend.click(Shell.last(early.getWindow().getDecorView(), "Filter"));
        Shell.returnTo(main, early);
        // Cleared before Retry so the reload can get the category data.
        Shell.server.failing.clear();
        Backend.click(main, "Retry");
        Shell.await(main, "Lifter's block");
        // Paging must reach this request before the texts are checked.
        Backend.runUntil(() -> Shell.server.requests().contains("POST /training/all/p4"), 60000);
        Shell.await(main, "1 Class");

        Backend.click(main, "Filter");
        Activity filter = Backend.start(Shell.started(main, FilterActivity.class));
        Shell.await(filter, "Dumbbells");
        Backend.click(filter, "Dumbbells");
        Backend.click(Shell.last(filter.getWindow().getDecorView(), "Filter"));
        Shell.returnTo(main, filter);
        // Both parts are needed: Cardio month gone shows the filtered list replaced the old one,
        // and Lifter's block present shows it is not empty.
        Backend.runUntil(() -> !Backend.texts(main).contains("Cardio month") && Backend.texts(main).contains("Lifter's block"), 60000);
        // The trailing newline makes the match end right after "1 Class".
        assertTrue(Backend.texts(main).contains("1 Class\n"));
        assertFalse(Backend.texts(main).contains("3 Classes"));

        Backend.click(main, "Filter");
        Activity again = Backend.start(Shell.started(main, FilterActivity.class));
        Shell.await(again, "Clear All");
        Backend.click(again, "Clear All");
        // Clear All returns without pressing the apply button, so the result it finishes with must
        // be enough to reload the list.
        Shell.returnTo(main, again);
        Shell.await(main, "Cardio month");
        assertTrue(Backend.texts(main).contains("3 Classes"));
    }
}
