/*
 * Sets weight and height from their rows, then reopens the weight screen from the Profile tab. A
 * value that fails the weight pattern is refused with a toast. Valid values are saved to the
 * server's user record. Once both are set, the rows read "Change your ..." and the weight screen
 * shows the saved value.
 */
package lanrevan.com.hot.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.widget.AuthResponse;
import stub.server.Store;

/** Change weight and height from the Profile tab: the regex check, saved to the stand-in, shown on return. */
@RunWith(RobolectricTestRunner.class)
public class ChangeWeightHeightTest {
    @Test
    public void changeWeightAndHeightFromTheProfileTab() {
        Activity home = SignIn.loggedIn("wes@example.com");
        Store.User wes = Backend.server().store().userByEmail("wes@example.com");
        Activity weight = SignIn.openRow(home, "Set your weight");
        // 1234 fails the weight check; 72.5 passes and is stored as a float.
        SignIn.type(weight, "Set your weight", "1234");
        Backend.click(weight, "Save & continue");
        assertEquals("Weight is not valid", SignIn.toast());
        SignIn.type(weight, "Set your weight", "72.5");
        Backend.click(weight, "Save & continue");
        Backend.runUntil(weight::isFinishing, 60000);
        assertEquals(72.5f, wes.weight, 0.001f);

        Activity height = SignIn.openRow(home, "Set your height");
        SignIn.type(height, "Set your height", "181");
        Backend.click(height, "Save & continue");
        Backend.runUntil(height::isFinishing, 60000);
        // Height is stored as an integer, so 181 compares as Integer 181.
        assertEquals(Integer.valueOf(181), wes.height);

        Backend.click(home, "More");
        Backend.click(home, "Profile");
        // Once values exist, the Profile rows read "Change your ..." instead of "Set your ...".
        Backend.runUntil(() -> Backend.find(home.getWindow().getDecorView(), "Change your height") != null, 60000);
        Activity again = SignIn.openRow(home, "Change your weight");
        Backend.runUntil(() -> Backend.texts(again).contains("72.5"), 60000);
    }
}
