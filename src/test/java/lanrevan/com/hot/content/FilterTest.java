/*
 * Robolectric test of the program filter. It opens "Cardio month", checks the options the server
 * supplies, keeps only the days with "Jump rope" and checks that the choice is stored for the
 * program screen alone. "Clear All" then brings the full day list back. The filter screen is
 * started and its result delivered by hand, because Robolectric only records started activities.
 */
package lanrevan.com.hot.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.widget.BottomMenu;
import lanrevan.com.hot.FilterActivity;
import lanrevan.com.hot.util.FilterCache;
import lanrevan.com.hot.widget.PrimaryButton;

/** The program screen's filter, from /training/filters, keeps the days with the chosen gear; clear brings all back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FilterTest {
    @Test
    public void filterKeepsTheDaysWithTheChosenGear() {
        Activity home = Content.home();
        Backend.click(Backend.find(Backend.first(home, BottomMenu.class), "Programs"));
        Activity program = Content.open(home, "Cardio month");
        Content.waitFor(program, "Day 3");
        // Before filtering, the rest day is listed along with the workout days.
        assertTrue(Backend.texts(program).contains("Rest Day"));

        Backend.click(program, "Filter");
        // Filter asks for the filter screen by intent; the recorded intent is started here and
        // later matched with its result.
        Intent request = shadowOf(program).getNextStartedActivity();
        Activity filter = Backend.start(request);
        assertTrue(filter instanceof FilterActivity);
        Content.waitFor(filter, "Jump rope");
        String options = Backend.texts(filter);
        // The options cover the equipment heading, gear names and a trainer's name; the text is
        // passed as the assertion message so a failure shows all the options.
        assertTrue(options, options.contains("Equipments") && options.contains("Dumbbells") && options.contains("Sara Haddad"));
        Backend.click(filter, "Jump rope");
        // Takes the second visible PrimaryButton in layout order, as FilterRulesTest does.
        Backend.click(Backend.all(filter.getWindow().getDecorView(), PrimaryButton.class).get(1));
        // Passes the filter's result to the program screen, as onActivityResult would.
        shadowOf(program).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Backend.runFor(500);
        String days = Backend.texts(program);
        // The filtered list keeps Day 1 and Day 3 and drops the rest day.
        assertTrue(days, days.contains("Day 1") && days.contains("Day 3") && !days.contains("Rest Day"));
        // Filters are stored per screen key: the program's key gets "Jump rope" and the training
        // tab's stays empty.
        assertNull(FilterCache.getFilter("TrainingTab"));
        assertTrue(FilterCache.getFilter("ProgramActivity").equipments.get(0).name.equals("Jump rope"));

        Backend.click(program, "Clear All");
        Backend.runFor(500);
        assertTrue(Backend.texts(program).contains("Rest Day"));
        // Once cleared, the rest day is back and "Clear All" is no longer visible.
        assertFalse(Backend.texts(program).contains("Clear All"));
    }
}
