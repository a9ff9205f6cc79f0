/*
 * Walks one logged-in user through the More tab in order. It edits the name and gender, toggles
 * notifications, starts a trial from Membership, taps each support link, copies the device id with
 * a long press, and logs out. The Store.User read at the start is the server's live record, so the
 * waits poll its fields directly. After logout, Change Name again leaves the settings list in
 * place.
 */
package lanrevan.com.hot.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.SubscriptionActivity;
import lanrevan.com.hot.util.ExtraKeys;
import stub.server.Store;

/** The More tab of a logged-in user: name, gender, notifications, membership, links, device id, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MoreTest {
    @Test
    public void settingsMembershipLinksAndLogout() {
        Activity main = Shell.homeLoggedIn("ann@example.com");
        Store.User user = Shell.server.store().userByEmail("ann@example.com");
        Shell.tab(main, "More");
        String more = Backend.texts(main);
        assertTrue(more, more.contains("Language, name and notifications") && more.contains("Your subscription and trial")
                && more.contains("Help and contact us") && !more.contains(" info\n"));
        Backend.click(main, "Settings");
        Backend.click(main, "Change Name");
        // The first EditText in the view tree is the name field.
        Shell.edits(main.getWindow().getDecorView()).get(0).setText("Ann Smith");
        Backend.click(main, "Save & continue");
        Backend.runUntil(() -> "Ann Smith".equals(user.name), 60000);
        // Settings is opened again before the gender row is used.
        Backend.click(main, "Settings");

        Backend.click(main, "Change Gender");
        Dialog gender = ShadowDialog.getLatestDialog();
        Backend.click(Backend.find(gender.getWindow().getDecorView(), "Female"));
        // The server stores Female as gender 2.
        Backend.runUntil(() -> Integer.valueOf(2).equals(user.gender), 60000);

        // The first Switch in the view tree is the notifications toggle, which starts switched on
        // for this user.
        Switch notifications = find(main.getWindow().getDecorView(), Switch.class);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(notifications.isChecked());

        Backend.click(main, "Membership");
        Shell.await(main, "Not subscribed");
        Backend.click(main, "Start free trial");
        // The test reads the started intent's mode extra rather than starting the paywall.
        Intent trial = Shell.started(main, SubscriptionActivity.class);
        assertEquals("start_trial", trial.getStringExtra(ExtraKeys.mode));

        Backend.click(main, "Support");
        // Each of these rows must start some activity when tapped.
        for (String link : new String[]{"Frequently Asked Questions", "Instagram", "WhatsApp", "Version 3.7.2(7527)"}) {
            Backend.click(main, link);
            assertNotNull(link, Shell.started(main, null));
        }
        View footer = Backend.find(main, "Version 3.7.2(7527)");
        while (!footer.isLongClickable()) footer = (View) footer.getParent();
        footer.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label, not its text, marks it as the device id.
        assertEquals("device Id", clipboard.getPrimaryClip().getDescription().getLabel());

        Backend.click(main, "Logout");
        // The Yes button is found in the confirmation dialog's own window.
        Backend.click(Backend.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        Backend.runUntil(() -> Shell.server.requests().contains("GET /user/logout"), 60000);
        // The extra 1000 ms lets the screen update after the logout call, before the guest check.
        Backend.runFor(1000);
        Backend.click(main, "Settings");
        Backend.click(main, "Change Name");
        assertTrue(Backend.texts(main).contains("Change Gender"));
    }

    /**
     * Searches depth first with children in index order, so the first match in that order wins. It
     * returns null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
