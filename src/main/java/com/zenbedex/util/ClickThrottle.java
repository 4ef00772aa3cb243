package com.zenbedex.util;

/**
 * Timestamps are static, so each window is shared process-wide; the three windows are tracked
 * separately.
 */
public class ClickThrottle {

    /**
     * Time of last short tap.
     */
    private static long lastShortTap;

    /**
     * Time of last medium tap.
     */
    private static long lastMediumTap;

    /**
     * Time of last long tap.
     */
    private static long lastLongTap;

    /**
     * Test whether this action comes too soon after the last similar action.
     *
     * @return True if the time since the last short tap is less than 2000 ms.
     */
    public static boolean isShortTap() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastShortTap;
        // A blocked call does not move the timestamp, so the window runs from the last accepted
        // tap. For example, taps at 0, 1500 and 2100 ms give false, true, false. A diff of 0 or
        // less, such as after a clock change, counts as not too soon. The first call always
        // passes.
        if (0 < diff && diff < 2000) {
            return true;
        }
        lastShortTap = currentTime;
        return false;
    }

    /**
     * Test whether this action comes too soon after the last similar action.
     *
     * @return True if the time since the last medium tap is less than 1500 ms.
     */
    public static boolean isMediumTap() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastMediumTap;
        // Same rule with a 1500 ms window.
        if (0 < diff && diff < 1500) {
            return true;
        }

        lastMediumTap = currentTime;
        return false;
    }

    /**
     * Test whether this action comes too soon after the last similar action.
     *
     * @return True if the time since the last long tap is less than 5000 ms.
     */
    public static boolean isLongTap() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastLongTap;
        // Same rule with a 5000 ms window.
        if (0 < diff && diff < 5000) {
            return true;
        }
        lastLongTap = currentTime;
        return false;
    }
}
