/*
 * Changes the phone number from Settings, picking the dial code from a picker dialog. The new
 * number is stored as pending with a code. A wrong code is refused, and resending issues a new
 * code. After a relaunch, home offers the verify sheet, which leads to the change screen and then
 * the verify screen. The right code makes the pending number the account's phone. Activity results
 * are then handed back along the chain, innermost first, and the verify sheet closes.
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

import androidx.fragment.app.FragmentActivity;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.verify.VerifyBottomSheet;
import lanrevan.com.hot.widget.PinCodeView;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.widget.AuthResponse;
import stub.server.Store;

/** Change the phone number with the dial-code picker, verify it by code (wrong code refused, resend), also from the verify sheet, which then closes. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    @Test
    public void changePhoneThenVerifyByCodeFromTheVerifySheet() {
        Activity home = SignIn.loggedIn("pat@example.com");
        Store.User pat = Backend.server().store().userByEmail("pat@example.com");
        Backend.click(home, "More");
        Backend.click(home, "Settings");
        Activity change = SignIn.openRow(home, "Change Phone Number");
        View number = SignIn.field(change.getWindow().getDecorView(), "Type your new Phone");
        // The dial-code picker is the first child of the number field's grandparent row.
        Backend.click(((ViewGroup) ((View) number.getParent()).getParent()).getChildAt(0));
        Backend.click(Backend.find(SignIn.dialog(), "Albania(+355)"));
        SignIn.type(change, "Type your new Phone", "5551234");
        Backend.click(change, "Save & continue");
        Backend.runUntil(() -> shadowOf(change).peekNextStartedActivity() != null, 60000);
        // The picked dial code is put before the typed digits: +355 and 5551234 give +3555551234,
        // held as pending until it is verified.
        assertEquals("+3555551234", pat.pendingPhone);
        Activity verify = Backend.follow(change);
        String code = pat.phoneCode;
        // Types a code sure to differ from the real one, so Submit must be refused.
        SignIn.viewOf(verify.getWindow().getDecorView(), PinCodeView.class).setText(code.equals("000000") ? "111111" : "000000");
        Backend.click(verify, "Submit");
        Backend.runUntil(() -> "The code is not correct".equals(SignIn.toast()), 60000);
        Backend.click(verify, "Didn't receive a verification code?");
        // Resend issues a new code, so the old one saved above no longer matches.
        Backend.runUntil(() -> !code.equals(pat.phoneCode), 60000);

        // A relaunch finds the unverified number and offers the verify sheet.
        Activity restarted = Backend.launch();
        Backend.runUntil(() -> Backend.find(SignIn.dialog(), "Verify") != null, 60000);
        Backend.click(Backend.find(SignIn.dialog(), "Verify"));
        Intent toChange = shadowOf(restarted).getNextStartedActivity();
        Activity again = Backend.start(toChange);
        Backend.runUntil(() -> SignIn.startingWith(again.getWindow().getDecorView(), "You have a number pending verification.") != null, 60000);
        SignIn.tapLink(again, "You have a number pending verification.");
        Intent toVerify = shadowOf(again).getNextStartedActivity();
        Activity verifyAgain = Backend.start(toVerify);
        // The current code, read after the resend, is accepted.
        SignIn.viewOf(verifyAgain.getWindow().getDecorView(), PinCodeView.class).setText(pat.phoneCode);
        Backend.click(verifyAgain, "Submit");
        Backend.runUntil(verifyAgain::isFinishing, 60000);
        assertEquals("+3555551234", pat.phonenumber);
        assertNull(pat.pendingPhone);
        // Robolectric does not deliver results by itself: the verify result finishes the change
        // screen, and the change screen's result closes the sheet on the relaunched home.
        shadowOf(again).receiveResult(toVerify, shadowOf(verifyAgain).getResultCode(), null);
        assertTrue(again.isFinishing());
        shadowOf(restarted).receiveResult(toChange, shadowOf(again).getResultCode(), null);
        Backend.runUntil(() -> ((FragmentActivity) restarted).getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof VerifyBottomSheet), 10000);
    }
}
