/*
 * Without a login, Change Name and Change Gender leave the settings list in place and open no
 * dialog. Picking Arabic in the language dialog makes MainActivity start a new copy of itself and
 * finish. The new home shows Arabic tab titles laid out right to left and has no support action
 * bar.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.MainActivity;

/** Without a login the account rows are disabled; a new language restarts the app at home in it, right to left. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MoreLanguageTest {
    @Test
    public void rowsNeedLoginAndLanguageRestartsHome() {
        Shell.server();
        Activity main = Backend.home();
        Shell.tab(main, "More");
        Backend.click(main, "Settings");
        Backend.click(main, "Change Name");
        // Change Name did not navigate away: the list with Change Gender is still shown.
        assertTrue(Backend.texts(main).contains("Change Gender"));
        Backend.click(main, "Change Gender");
        // No dialog of any kind has been shown by this point.
        assertNull(ShadowDialog.getLatestDialog());

        Backend.click(main, "Change Language");
        Dialog languages = ShadowDialog.getLatestDialog();
        // The language row is found in the dialog's own window, which is not under the activity's
        // views.
        Backend.click(Backend.find(languages.getWindow().getDecorView(), "العربية"));
        Intent restart = Shell.started(main, MainActivity.class);
        assertTrue(main.isFinishing());
        Activity home = Backend.start(restart);
        Shell.await(home, "مختارات");
        assertTrue(Backend.texts(home).contains("المزيد"));
        // The layout direction is read from the view holding the home tab title.
        assertEquals(View.LAYOUT_DIRECTION_RTL, Backend.find(home, "مختارات").getLayoutDirection());
        assertNull(((AppCompatActivity) home).getSupportActionBar());
    }
}
