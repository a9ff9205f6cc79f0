/*
 * Drives the language picker sheet under Robolectric. With the server running, the intro screen
 * opens, and a tap on the current language brings up the sheet as the latest dialog. Text typed
 * into the sheet's first edit field must narrow the listed languages. The clear control inside the
 * field's ClearableEditLayout is found by shape rather than by id. Tapping it must empty the field
 * and bring the full list back.
 */
package lanrevan.com.hot.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.p3.search.ClearableEditLayout;

/** The language picker's search sheet filters as the user types, and its clear button empties the field. */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {
    @Test
    public void searchSheetFiltersAndClears() {
        // Starts the shared server once and sets the backend.url property to it before the app
        // launches.
        Ui.server();
        Activity intro = Backend.launch();
        // Waits for "Let's Go" so the intro is laid out before the language label is tapped.
        Backend.runUntil(() -> Backend.find(intro.getWindow().getDecorView(), "Let's Go") != null, 60000);
        Backend.click(intro, "English");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText field = Ui.views(sheet, EditText.class).get(0);
        field.setText("عرب");
        // Gives the sheet 300 ms of looper time to apply the typed filter before the list is read.
        Backend.runFor(300);
        assertFalse(Backend.texts(sheet).contains("English"));
        assertTrue(Backend.texts(sheet).contains("العربية"));

        ClearableEditLayout box = Ui.parent(field, ClearableEditLayout.class);
        // The clear button is taken as the first visible, clickable descendant of the box that is
        // neither the field nor the box itself; get() throws if there is none.
        View clear = Ui.views(box, View.class).stream().filter(v -> v != field && v != box && v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE).findFirst().get();
        Backend.click(clear);
        assertEquals("", field.getText().toString());
        assertTrue(Backend.texts(sheet).contains("English"));
    }
}
