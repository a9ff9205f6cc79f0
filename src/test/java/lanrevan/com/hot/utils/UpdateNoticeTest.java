/*
 * Makes the startup answer carry a notice with id 5 and waits for the AlertDialog titled "Update
 * available". The positive button must start an ACTION_VIEW intent to the store page and leave the
 * dialog open. The negative one closes it, and two further startup checks must not show it again.
 * With id 6 and force set, a new dialog appears. Its negative button must call System.exit(0),
 * which a temporary SecurityManager turns into an exception.
 */
package lanrevan.com.hot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import lanrevan.com.hot.Backend;
import stub.server.StubServer;

/** The startup answer's update notice, once per id; its link; a forced one closes the app. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {
    @Test
    public void noticeShowsOncePerIdOpensItsLinkAndAForcedOneExits() {
        StubServer server = Stand.start();
        // Fields added to the startup object are served by later startup checks, so the id and
        // force changes below take effect on the next check.
        server.catalogue().startup().addProperty("show", true);
        server.catalogue().startup().addProperty("id", 5);
        Backend.home();
        Backend.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 60000);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("Update available", Shadows.shadowOf(notice).getTitle().toString());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent link = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("market://details?id=com.ahotlife.android"), link.getData());
        // Opening the link must not close the notice.
        assertTrue(notice.isShowing());

        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.runFor(200);
        assertFalse(notice.isShowing());
        long checks = Stand.count(server, "GET /startup/com.ahotlife.android");
        // Waiting for more than checks + 1 lets at least two further startup checks pass while id
        // 5 is still served.
        Backend.runUntil(() -> Stand.count(server, "GET /startup/com.ahotlife.android") > checks + 1, 60000);
        // The same instance still being the latest shows no dialog was shown again for id 5.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());

        server.catalogue().startup().addProperty("id", 6);
        server.catalogue().startup().addProperty("force", true);
        // Any new latest dialog is taken as the forced notice for id 6.
        Backend.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != notice, 60000);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        SecurityManager before = System.getSecurityManager();
        // checkPermission does nothing, so other permission checks are allowed while this manager
        // is set, including the restore. checkExit throws, so System.exit cannot end the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is in the message so the catch below can require 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Backend.runFor(200);
            // AssertionError is not a RuntimeException, so the catch below does not swallow it and
            // the run fails here when no exit happened.
            throw new AssertionError("a forced notice's cancel did not exit");
        } catch (RuntimeException e) {
            Throwable cause = e;
            // The SecurityException may arrive wrapped, so the cause chain is walked down to it.
            while (!(cause instanceof SecurityException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            // If the chain holds no SecurityException, cause stops at the deepest throwable and
            // this compares that throwable's message.
            assertEquals("exit 0", cause.getMessage());
        } finally {
            // Restored in finally so the earlier manager is back whether or not the exit was seen.
            System.setSecurityManager(before);
        }
    }
}
