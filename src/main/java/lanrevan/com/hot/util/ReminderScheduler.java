/*
 * Records which live sessions the user joined and sets an exact alarm for each session's start.
 * The single instance keeps the Activity passed on the first getInstance call, and later arguments
 * are ignored. markJoined schedules the alarm, then appends the session id to a JSON list under
 * "joins_key_db" in preferences. isJoined reads that same list back.
 */
package lanrevan.com.hot.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.AlarmManagerCompat;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import lanrevan.com.hot.ClassAlarmReceiver;
import lanrevan.com.hot.model.LiveSummary;

public class ReminderScheduler {

    private static ReminderScheduler instance = null;
    private Activity activity;

    private ReminderScheduler(Activity activity) {
        this.activity = activity;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    public static ReminderScheduler getInstance(Activity activity) {
        if (instance == null)
            instance = new ReminderScheduler(activity);

        return instance;
    }

    // Sets an alarm that fires when the live session starts
    private void scheduleReminder(LiveSummary liveSummary) {
        // The Integer from minutesUntil is unboxed here, so an unparsable start time throws, and
        // so does a start already past. Either way the catch below means no alarm is set.
        try {
            int minutes = (int) DateUtil.minutesUntil(liveSummary.getServerStartTime());

            if (minutes < 0)
                throw new IllegalStateException();

            Intent alarmIntent = new Intent(activity, ClassAlarmReceiver.class);
            // ClassAlarmReceiver gets the whole session as JSON in the "method" extra.
            alarmIntent.putExtra("method", JsonHelper.getInstance().toJson(liveSummary));
            // The session id serves as the request code, so different sessions get separate
            // PendingIntents.
            PendingIntent pi = PendingIntent.getBroadcast(activity,
                    liveSummary.getId(), alarmIntent, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

            // Works at whole-minute precision: with 4 min 50 s left, minutes is 4, and the alarm
            // is set about 50 s before the start.
            long time = System.currentTimeMillis() +
                            ((long) minutes) * 60 * 1000;

            // Type 0 is AlarmManager.RTC_WAKEUP, a wall-clock time that wakes the device and may
            // fire in idle mode.
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                    manager,
                    0, time, pi);

        } catch (Exception ex) {

        }
    }

    public boolean isJoined(LiveSummary liveSummary) {
        if (liveSummary == null)
            return false;

        String joins = AppPreferences.getInstance().getString("joins_key_db");

        if (joins == null)
            return false;

        // The stored value is a JSON array of session ids, for example [12,40].
        LinkedList<Integer> ids = JsonHelper.getInstance().fromJson(joins,
                new TypeToken<LinkedList<Integer>>() {

                }.getType());

        return ids.contains(liveSummary.getId());

    }

    /**
     * The reminder is scheduled before the id is saved. A failed schedule is caught inside
     * scheduleReminder, so the id is stored anyway.
     */
    public void markJoined(LiveSummary liveSummary) {
        if (liveSummary == null)
            return;

        scheduleReminder(liveSummary);

        String joins = AppPreferences.getInstance().getString("joins_key_db");

        LinkedList<Integer> ids = null;

        if (joins == null)
            ids = new LinkedList<>();
        else
            ids = JsonHelper.getInstance().fromJson(joins,
                    new TypeToken<LinkedList<Integer>>() {

                    }.getType());

        ids.add(liveSummary.getId());

        AppPreferences.getInstance().putString("joins_key_db", JsonHelper.getInstance().toJson(ids));
    }

}
