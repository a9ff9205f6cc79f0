/*
 * Adds an alert reminder to an existing calendar event through the calendar content provider and
 * reports whether the insert produced a row. Instances are built only through Builder, and execute
 * inserts on the calling thread before notifying the optional listener.
 */
package lanrevan.com.hot.util

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import lanrevan.com.hot.listener.ValueCallback

class ReminderInserter private constructor(
        private val context: Context,
        private val eventId: Long,
        private val minutesBefore: Int,
        private var listener: ValueCallback<Boolean>?
) {

    private fun insertReminder(eventId: Long, minutesBefore: Int): Boolean {
        val values = ContentValues().apply {
            put(CalendarContract.Reminders.MINUTES, minutesBefore)
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }

        // The resolver returns null when no row was created, which becomes false here.
        return context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values) != null
    }

    fun execute() {
        val result = insertReminder(eventId, minutesBefore)
        // With a null listener the result is simply dropped.
        listener?.onValue(result)
    }

    data class Builder(
            private val context: Context,
            private val eventId: Long,
            private val triggerMinutesBeforeEvent: Int,
            private var listener: ValueCallback<Boolean>?
    ) {
        fun build() = ReminderInserter(context, eventId, triggerMinutesBeforeEvent, listener)
    }
}
