/*
 * Builds a fixed request through EventBuilder and runs it with createEvent, which calls the
 * calendar provider synchronously. createEvent looks up a visible calendar, falls back to
 * inserting a local calendar named after the package, then inserts the event and reports an
 * EventResult. Every failure on that path, a thrown exception included, becomes a not-created
 * result with id -1, and with a null callback the result goes nowhere.
 */
package lanrevan.com.hot.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Date;
import java.util.TimeZone;

import lanrevan.com.hot.listener.ValueCallback;

/**
 * Adds one event to the device calendar on the calling thread: the first visible calendar, or a
 * local one created for the app when the device has none. The callback always gets a result.
 */
public class EventMaker {

    private final Context context;
    private final String title;
    private final Date begin;
    private final long durationMinutes;
    private final String description;
    private final ValueCallback<EventResult> callback;

    private EventMaker(EventBuilder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.begin = builder.begin;
        this.durationMinutes = builder.durationMinutes;
        this.description = builder.description;
        this.callback = builder.callback;
    }

    public void createEvent() {
        EventResult result;
        try {
            ContentResolver resolver = context.getContentResolver();
            // -1 from findCalendar means that no visible calendar was found or that the query
            // returned no cursor.
            long calendarId = findCalendar(resolver);
            if (calendarId == -1) calendarId = createLocalCalendar(resolver);

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.DTSTART, begin.getTime());
            // The end time is in milliseconds. durationMinutes is a long, so the product is
            // computed in long: 90 minutes adds 90 * 60 * 1000 = 5,400,000 ms.
            values.put(CalendarContract.Events.DTEND, begin.getTime() + durationMinutes * 60 * 1000);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            // A null URI means the provider refused the row; otherwise the new event id is the
            // last path segment of the returned URI.
            result = uri == null ? new EventResult(false, -1) : new EventResult(true, ContentUris.parseId(uri));
        } catch (Exception e) {
            result = new EventResult(false, -1);
        }
        if (callback != null) callback.onValue(result);
    }

    private long findCalendar(ContentResolver resolver) {
        // Only the _ID column of visible calendars is fetched, with no sort order, so the chosen
        // calendar is whichever row the provider returns first.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + " = ?", new String[]{"1"}, null);
        if (cursor == null) return -1;
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // Closed in finally so the cursor is released whether or not a row was found.
            cursor.close();
        }
    }

    private long createLocalCalendar(ContentResolver resolver) {
        String name = context.getPackageName();
        // The calendar provider accepts new calendars only from sync adapters, so the URI carries
        // the sync-adapter flag together with the account name and the local account type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, name);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri created = resolver.insert(uri, values);
        // Thrown here and caught in createEvent, which turns it into a failed result.
        if (created == null) throw new IllegalStateException("No calendar");
        return ContentUris.parseId(created);
    }

    /**
     * created is false and eventId is -1 whenever createEvent could not insert the event.
     */
    public static class EventResult {
        private final boolean created;
        private final long eventId;

        public EventResult(boolean created, long eventId) {
            this.created = created;
            this.eventId = eventId;
        }

        public boolean isCreated() {
            return created;
        }

        public long getEventId() {
            return eventId;
        }
    }

    /**
     * durationMinutes is the event length; the end is begin plus that many minutes.
     */
    public static class EventBuilder {
        private final Context context;
        private final String title;
        private final Date begin;
        private final long durationMinutes;
        private final String description;
        private final ValueCallback<EventResult> callback;

        public EventBuilder(Context context, String title, Date begin, long durationMinutes, String description,
                            ValueCallback<EventResult> callback) {
            this.context = context;
            this.title = title;
            this.begin = begin;
            this.durationMinutes = durationMinutes;
            this.description = description;
            this.callback = callback;
        }

        public EventMaker build() {
            return new EventMaker(this);
        }
    }
}
