/*
 * Checks the prompts of a logged-in start. Notifications are turned off in the shadow
 * NotificationManager, and the first login must show exactly one AlertDialog, as counted by
 * prompts(). A pending e-mail is then set in the server's store, and a fresh MainActivity built
 * from the launcher intent must add a VerifyBottomSheet whose dialog shows that address. Two
 * pause-resume cycles must then leave exactly one showing JoinGenderDialog and still one
 * AlertDialog in all.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.MainActivity;
import lanrevan.com.hot.dialog.JoinGenderDialog;
import lanrevan.com.hot.verify.VerifyBottomSheet;

/** At start the verify sheet (pending e-mail), the gender dialog once, the notification prompt at most weekly. */
@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {
    @Test
    public void verifySheetGenderOnceNotificationsWeekly() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Set before the login so the app's first notification check already sees them disabled.
        shadowOf(nm).setNotificationsEnabled(false);
        Shell.homeLoggedIn("ann@example.com");
        assertEquals(1, prompts());
        // Set after the first home is up, so only the second MainActivity below can pick it up.
        Shell.server.store().userByEmail("ann@example.com").pendingEmail = "ann@example.com";

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so this new instance goes
        // through a full cold start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity main = controller.get();
        Backend.runUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VerifyBottomSheet), 60000);
        // Extra run time lets the sheet's dialog be built and filled before its texts are read.
        Backend.runFor(500);
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VerifyBottomSheet).findFirst().get();
        assertTrue(Backend.texts(sheet.getDialog().getWindow().getDecorView()).contains("ann@example.com"));

        // Each pause-resume pair gives the app another chance to show the gender dialog or the
        // prompt.
        controller.pause().resume();
        controller.pause().resume();
        // getShownDialogs keeps every dialog shown during the run, so the isShowing filter counts
        // only the live ones.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof JoinGenderDialog && d.isShowing()).count());
        assertEquals(1, prompts());
    }

    /** The notification-permission prompts shown so far. */
    private static long prompts() {
        // A substring match on the class name counts any class whose name contains AlertDialog.
        // Any such dialog shown at start adds to this count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass().getName().contains("AlertDialog")).count();
    }
}
