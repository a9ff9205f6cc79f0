/*
 * Converts server timestamps in the "yyyy-MM-dd HH:mm:ss" form, read as UTC, into Dates, epoch
 * milliseconds, minutes remaining and day strings in the local or UTC zone. Each method builds its
 * own SimpleDateFormat, so no formatter instance is shared between calls or threads. Parse or
 * format failures are caught and null is returned.
 */
package lanrevan.com.hot.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lanrevan.com.hot.model.Achievement;

public class DateUtil {

    /**
     * The Date returned is an absolute instant, so the text is read only once, as UTC. A string
     * that does not match the pattern returns null.
     */
    public static Date parseUtcDateTime(String dateTimeUtc) {

        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            format.setTimeZone(utcTimeZone());

            Date utcDate = format.parse(dateTimeUtc);

            format.setTimeZone(localTimeZone());

            return utcDate;
        } catch (ParseException pe)

        {
            pe.printStackTrace();
        }

        return null;
    }

    /**
     * Gives the calendar day in UTC. For users far from UTC this can differ by one from the local
     * day near midnight.
     */
    public static String formatUtcDay(Date utcDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            format.setTimeZone(utcTimeZone());

            return format.format(utcDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * No zone is set, so the device's default zone decides the day.
     */
    public static String formatLocalDay(Date date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            return format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads achievement.done.date as UTC and prints it as a local "yyyy/MM/dd" day. A late-evening
     * UTC time becomes the next day for zones east of UTC.
     */
    public static String formatAchievementDate(Achievement achievement) {
        try {

            String date = achievement.done.date;

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(utcTimeZone());

            Date utc = format.parse(date);

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
            format2.setTimeZone(localTimeZone());

            return format2.format(utc);

        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return null;
    }

    /**
     * Produces the same pattern the parse methods here expect, so its output can be read back with
     * parseUtcMillis.
     */
    public static String nowUtcDateTime() {

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(utcTimeZone());
        return format.format(date);
    }

    /**
     * Integer division truncates toward zero: 90 s left gives 1, and 90 s past gives -1. Any
     * failure, a null string included, returns null.
     */
    public static Integer minutesUntil(String utcDateTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(utcTimeZone());

            Date targetDate = format.parse(utcDateTime);
            Date now = new Date();

            long timeLeft = targetDate.getTime() - now.getTime();
            return (int) (timeLeft / (60 * 1000));
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Returns milliseconds since the epoch, or null when parsing fails.
     */
    public static Long parseUtcMillis(String timeStamp) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date = utcFormat.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Does the same conversion as formatAchievementDate, but on a raw UTC string.
     */
    public static String formatLocalSlashDate(String utcDateTime) {
        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(utcTimeZone());

            Date date = format.parse(utcDateTime);

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
            format2.setTimeZone(localTimeZone());

            return format2.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return null;
    }

    private static TimeZone utcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * Read on each call, so a change of zone on the device applies to the next conversion.
     */
    private static TimeZone localTimeZone() {
        return TimeZone.getDefault();
    }
}
