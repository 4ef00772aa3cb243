/*
 * Two static time helpers: a range check against the current clock and an hours:minutes:seconds
 * formatter.
 */
package com.zenbedex.middleware.util;

public final class TimeUtils {
    /**
     * start and end are in seconds, since now is converted from milliseconds; both ends are
     * inclusive.
     */
    public static boolean isInTimeRange(long start, long end) {
        long now = System.currentTimeMillis() / 1000;
        return start <= now && now <= end;
    }

    /**
     * Sub-second remainders are dropped and hours do not wrap at 24, e.g. 3725000 ms gives
     * "01:02:05".
     */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        String hourText = String.valueOf(hours);
        if (hours < 10) {
            hourText = "0" + hourText;
        }
        String minuteText = String.valueOf(minutes);
        if (minutes < 10) {
            minuteText = "0" + minuteText;
        }
        String secondText = String.valueOf(seconds);
        if (seconds < 10) {
            secondText = "0" + secondText;
        }
        return hourText + ":" + minuteText + ":" + secondText;
    }
}
