/*
 * Checks "count me in" on a live session due in an hour. The tap asks for sign-in, after which the
 * server records the user as counted in and the screen changes to "JOINED". Two Yes dialogs in
 * turn add a calendar event and then a reminder through the Calendar provider, registered under
 * the calendar authority. A second tap on JOINED must send no further count-me-in request. The
 * scheduled alarm's intent is then broadcast by hand, and the resulting notification must open
 * LiveSessionActivity for id 1.
 */
package lanrevan.com.hot.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import lanrevan.com.hot.Backend;
import lanrevan.com.hot.LiveClassActivity;
import lanrevan.com.hot.LiveSessionActivity;

/** "count me in" on an upcoming live, its alarm and notification, and the calendar event with its reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CountMeInTest {
    /** The device's calendar: one visible calendar; inserted events and reminders are kept. */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so the test can read rows inserted through the provider instance that
         * Robolectric creates.
         */
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Nothing to set up; returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, answers with one calendar row whose _ID
            // is 3, so the app finds a single calendar to use.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{3L});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts whose path begins "/reminders" go to reminders; every other insert is kept
            // as an event.
            List<ContentValues> rows = uri.getPath().startsWith("/reminders") ? reminders : events;
            rows.add(values);
            // The returned id is the list's new size, so the first event gets id 1; that is why
            // the reminder's EVENT_ID is expected to be 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void countMeInSchedulesTheStartNotificationAndAddsTheEventWithAReminder() {
        // Registered before the app starts, so its calendar calls reach this provider.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        // Both calendar permissions are granted up front, so the calendar path runs without
        // requesting them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity home = Live.home();
        // Moves livesession 1 to start 3600 s from now; the alarm check below counts on this hour.
        Backend.server().catalogue().startIn("livesession", 1, 3600);
        LiveSessionActivity upcoming = Live.open(home, "Group squat party", LiveSessionActivity.class);
        Live.waitFor(upcoming, "Starts in");
        Backend.click(upcoming, "COUNT ME IN");
        // The tap needs a login; Live.signIn completes it and hands the result back to the session
        // screen.
        Live.signIn(upcoming);
        // The count-in is read from the server's first user.
        Backend.runUntil(() -> Backend.server().store().users().get(0).countedIn.contains("livesession:1"), 60000);
        Live.waitFor(upcoming, "JOINED");

        // Waits until the latest dialog exists and is showing before the first Yes is tapped.
        Backend.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 60000);
        Backend.click(Backend.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        // The first Yes must add exactly one event, whose title ends with the session's name.
        assertEquals(1, Calendar.events.size());
        assertTrue(Calendar.events.get(0).getAsString(CalendarContract.Events.TITLE).endsWith("Group squat party"));
        // The second Yes, on the dialog that is now latest, must add the reminder.
        Backend.click(Backend.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        assertEquals(1, Calendar.reminders.size());
        assertEquals(1L, (long) Calendar.reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals("Reminder is set.", Live.toast());
        // Counts the count-me-in requests so far; after a tap on JOINED and a second of looper
        // time, the count must be unchanged.
        long asked = Backend.server().requests().stream().filter(r -> r.endsWith("/count-me-in")).count();
        Backend.click(upcoming, "JOINED");
        Backend.runFor(1000);
        assertEquals(asked, Backend.server().requests().stream().filter(r -> r.endsWith("/count-me-in")).count());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Integer division floors the gap to whole minutes. With the start 3600 s ahead, a trigger
        // 58 min 40 s away gives 58 and passes, while one 59 min 59 s away would give 59 and also
        // pass.
        long minutesAhead = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60_000L;
        assertTrue(minutesAhead + " min", minutesAhead >= 57 && minutesAhead <= 59);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Sends the alarm's saved intent by hand, as AlarmManager would at the trigger time, then
        // gives the receiver 500 ms.
        RuntimeEnvironment.getApplication().sendBroadcast(fired);
        Backend.runFor(500);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // From Android 8.0 a notification posted to a channel that was never created is not shown,
        // so the channel must exist.
        assertTrue(notifications.getNotificationChannel(shown.getChannelId()) != null);
        assertEquals("Group squat party is starting", shadowOf(shown).getContentText().toString());
        // The notification's tap intent must name LiveSessionActivity with extra id 1; starting it
        // must show the session's description.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LiveSessionActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("id", -1));
        Live.waitFor(Backend.start(tap), "Train together on camera.");
    }
}
