/*
 * Builds labels from a count and a localized unit word from StringProvider, singular for counts of
 * one or less and plural above one.
 */
package lanrevan.com.hot.util;

import lanrevan.com.hot.provider.StringProvider;

public class DurationFormatter {

    public static String formatClasses(Integer classesNumber) {
        // The count must be non-null, because the comparison unboxes it.
        return classesNumber + StringProvider.getSpace() + (classesNumber > 1 ? StringProvider.getClasses() : StringProvider.getSingleClass());
    }

    public static String formatDays(Integer daysNumber) {
        return daysNumber + StringProvider.getSpace() + (daysNumber > 1 ? StringProvider.getDays() : StringProvider.getDay());
    }

    public static String formatDuration(long minutes) {
        String duration = "";
        // Only the largest whole unit is kept and the remainder dropped: 59 gives minutes, 90
        // gives 1 hour, and 1500 gives 25 hours, so 1 day.
        if (minutes < 60) {
            duration = minutes + StringProvider.getSpace() + (minutes > 1 ? StringProvider.getMinutes() : StringProvider.getMinute());
        } else {
            Long hours = minutes / 60;
            if (hours < 24)
                duration = hours + StringProvider.getSpace() + (hours > 1 ? StringProvider.getHours() : StringProvider.getHour());
            else {
                Long days = hours / 24;
                duration = days + StringProvider.getSpace() + (days > 1 ? StringProvider.getDays() : StringProvider.getDay());
            }
        }
        return duration;
    }
}
