/*
 * Fills the register form and checks the local refusals first: mismatched passwords, then a
 * missing gender. It then picks a gender from the sheet and a dial code from the picker, and
 * registers. The server's user holds the name, the prefixed phone and the gender. The user ends
 * logged in with the name on home, and a pause and resume of home shows no gender dialog.
 */
package lanrevan.com.hot.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.dialog.JoinGenderDialog;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.widget.AuthResponse;
import stub.server.Store;

/** Register with the dial-code picker and the gender sheet, after the form's checks; the new user ends logged in, with no gender asked again. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registerWithDialCodeAndGenderEndsLoggedIn() {
        Activity home = Backend.home();
        Backend.click(home, "Profile");
        Activity auth = SignIn.open(home);
        SignIn.showForm(auth, "Register");
        SignIn.type(auth, "Name", "Reggie");
        SignIn.type(auth, "Password", "secret1");
        // The mismatch is refused before the missing gender is, and neither sends a request.
        SignIn.type(auth, "Confirm Password", "secret2");
        SignIn.type(auth, "Email", "reg@example.com");
        SignIn.type(auth, "phone number", "55512345");
        SignIn.submit(auth, "Register");
        assertEquals("Passwords don't match", SignIn.toast());
        SignIn.type(auth, "Confirm Password", "secret1");
        SignIn.submit(auth, "Register");
        assertEquals("Please select your gender", SignIn.toast());

        Backend.click(auth, "Gender");
        Backend.click(Backend.find(SignIn.dialog(), "Female"));
        // The dial-code picker is the first child of the phone field's grandparent row.
        View phoneRow = (View) SignIn.field(auth.getWindow().getDecorView(), "phone number").getParent().getParent();
        Backend.click(((ViewGroup) phoneRow).getChildAt(0));
        Backend.click(Backend.find(SignIn.dialog(), "Albania(+355)"));
        SignIn.submit(auth, "Register");
        SignIn.handBack(home, auth);

        Store.User user = Backend.server().store().userByEmail("reg@example.com");
        assertEquals("Reggie", user.name);
        // The picked dial code goes before the typed digits: +355 and 55512345 give +35555512345.
        assertEquals("+35555512345", user.phone);
        // Picking Female stores gender 2.
        assertEquals(Integer.valueOf(2), user.gender);
        assertTrue(AuthManager.getInstance().isAuthenticated());
        Backend.runUntil(() -> Backend.texts(home).contains("Reggie"), 60000);
        // A pause and resume of home must not ask for a gender, since one was given at
        // registration.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof JoinGenderDialog && d.isShowing()));
    }
}
