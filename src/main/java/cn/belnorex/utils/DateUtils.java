/*
 * Static helpers that shift, format and parse java.util.Date values with SimpleDateFormat in the
 * default locale. Where input is null or does not match the pattern, they return a fallback the
 * caller passes in instead of throwing. Each call builds its own formatter, so no formatter state
 * is shared between calls or threads. The timestamp helpers go through formatMillis, which treats
 * its long as milliseconds since the epoch.
 */
package cn.belnorex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static Date addDays(Date date, int days) {
        return addCalendarField(date, Calendar.DAY_OF_MONTH, days);
    }

    /**
     * Calendar does the arithmetic in the default time zone, so overflow rolls into larger fields:
     * adding one day to the last day of a month lands on the first of the next, and a negative
     * amount moves backwards.
     */
    public static Date addCalendarField(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.getDefault());
        return f.format(date);
    }

    /**
     * Returns null rather than throwing when str is null or does not match format.
     */
    public static Date parseDate(String str, String format) {
        return parseDateOr(str, format, null);
    }

    /**
     * Only ParseException is caught: an invalid pattern in format makes the SimpleDateFormat
     * constructor throw IllegalArgumentException, and that propagates. DateFormat.parse may stop
     * before the end of str, so trailing text after a match is ignored.
     */
    public static Date parseDateOr(String str, String format, Date defaultDate) {
        if (str == null) return defaultDate;
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return f.parse(str);
        } catch (ParseException e) {
            return defaultDate;
        }
    }

    public static String formatNow(String format) {
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.getDefault());
        return f.format(new Date());
    }

    /**
     * Catches every Exception, so an invalid pattern gives defaultFormatted here, unlike
     * parseDateOr.
     */
    public static String formatMillis(long time, String format, String defaultFormatted) {
        try {
            Date date = new Date(time);
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.getDefault());
            return f.format(date);
        } catch (Exception ex) {
            return defaultFormatted;
        }
    }

    /**
     * Parses the string as epoch milliseconds, so "0" formats as the epoch instant in local time,
     * while "abc" or null returns defaultFormatted.
     */
    public static String formatTimestampString(String timestamp, String format, String defaultFormatted) {
        if (timestamp == null) {
            return defaultFormatted;
        }
        long time;
        try {
            time = Long.parseLong(timestamp);
        } catch (Exception ex) {
            return defaultFormatted;
        }
        return formatMillis(time, format, defaultFormatted);
    }

    /**
     * Multiplies seconds by 1000 before formatting, so 1500000000 becomes 1500000000000 ms; inputs
     * above about 9.2e15 seconds wrap around in the multiplication.
     */
    public static String formatSeconds(long time, String format, String defaultFormatted) {
        return formatMillis(time * 1000, format, defaultFormatted);
    }

    /**
     * Returns the parsed instant as epoch milliseconds, or defaultValue for null or text that does
     * not match.
     */
    public static long parseMillis(String dateTime, String format, long defaultValue) {
        if (dateTime == null) return defaultValue;
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = f.parse(dateTime);
            return date.getTime();
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    /**
     * Converts between two patterns through an intermediate Date. Text that fails srcFormat
     * returns defaultDateString rather than partial output, and an invalid pattern throws from the
     * constructor.
     */
    public static String reformatDate(String dateString, String srcFormat, String destFormat, String defaultDateString) {
        if (dateString == null) {
            return defaultDateString;
        }
        SimpleDateFormat srcF = new SimpleDateFormat(srcFormat, Locale.getDefault());
        SimpleDateFormat destF = new SimpleDateFormat(destFormat, Locale.getDefault());
        try {
            Date date = srcF.parse(dateString);
            return destF.format(date);
        } catch (ParseException e) {
            return defaultDateString;
        }
    }
}
