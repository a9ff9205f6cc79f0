/*
 * Robolectric test against the in-process server's data. It opens the "Lifter's block" program
 * from home, picks two gears on the filter screen, passes the result back to the program screen
 * and checks that each matching day is listed only once, with its workout.
 */
package lanrevan.com.hot.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.widget.BottomMenu;
import lanrevan.com.hot.widget.PrimaryButton;

/** The program filter's rule: a day whose workout has several of the chosen gears is listed once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FilterRulesTest {
    @Test
    public void dayMatchingTwoChosenGearsShowsOnce() {
        Activity home = Content.home();
        // The text is searched only under the bottom menu, so another "Programs" text on home is
        // not clicked.
        Backend.click(Backend.find(Backend.first(home, BottomMenu.class), "Programs"));
        Activity program = Content.open(home, "Lifter's block");
        Content.waitFor(program, "Day 3");
        Backend.click(program, "Filter");
        // Robolectric records the intent that Filter asks for instead of starting the screen, so
        // the test starts it here and hands the result back itself.
        Intent request = shadowOf(program).getNextStartedActivity();
        Activity filter = Backend.start(request);
        Content.waitFor(filter, "Mat");
        Backend.click(filter, "Dumbbells");
        Backend.click(filter, "Mat");
        // Takes the second visible PrimaryButton in layout order; the test depends on that order.
        Backend.click(Backend.all(filter.getWindow().getDecorView(), PrimaryButton.class).get(1));
        // Gives the filter's result code and intent to the program screen, as onActivityResult
        // would.
        shadowOf(program).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Backend.runFor(500);
        // Only day headings and workout titles are kept, so a day matched by both gears would show
        // its "Day" line and workout twice.
        assertEquals(List.of("Day 1", "Dumbbell power", "Day 3", "Dumbbell power"),
                List.of(Backend.texts(program).split("\n")).stream().filter(t -> t.startsWith("Day") || t.equals("Dumbbell power")).collect(Collectors.toList()));
        // Clears the chosen gears so they do not stay on the program's filter.
        Backend.click(program, "Clear All");
    }
}
