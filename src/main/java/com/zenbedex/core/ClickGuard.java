package com.zenbedex.core;

/**
 * Guards against repeated clicks with its own timestamp, so it does not share a window with
 * {@link com.zenbedex.util.ClickThrottle}. Same rule as ClickThrottle.isShortTap: a blocked call does
 * not move the timestamp.
 */
public class ClickGuard {

    private static final long INTERVAL = 2000;

    private static long lastClick;

    /**
     * @return true if less than 2000 ms passed since the last accepted click.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        long diff = now - lastClick;
        if (0 < diff && diff < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
