/*
 * The repeat loop of a long-pressed RepeatingButton. Each run fires a repeat once elapsed time
 * passes nextRepeatTime, then reposts itself after repeatInterval while the button stays pressed.
 */
package com.zenbedex.widget.trade;

import android.os.SystemClock;

class RepeatRunnable implements Runnable {
    final RepeatingButton button;
    private long nextRepeatTime;

    RepeatRunnable(RepeatingButton button) {
        this.button = button;
        nextRepeatTime = button.lastPressTime + button.repeatInterval;
    }

    @Override
    public void run() {
        if (SystemClock.elapsedRealtime() > nextRepeatTime)
            button.fireRepeat(false);

        if (button.isPressed()) {
            button.postDelayed(this, button.repeatInterval);
        }
    }
}
