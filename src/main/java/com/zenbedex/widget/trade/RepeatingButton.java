package com.zenbedex.widget.trade;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that repeats while long-pressed. Down and up report press start and end; a long press posts
 * repeatRunnable.
 */
public class RepeatingButton extends View {

    /**
     * 500 ms unless setRepeatListener or setRepeatFreq replaces it.
     */
    long repeatInterval = 500L;
    long lastPressTime;

    private int repeatCount = 0;

    private RepeatListener repeatListener = null;

    private Runnable repeatRunnable = new RepeatRunnable(this);

    public RepeatingButton(Context context) {
        this(context, null);
    }

    public RepeatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public RepeatingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setLongClickable(true);
    }

    /**
     * An interface for long click repeat listeners.
     */
    public static interface RepeatListener {
        public void onPressStart(RepeatingButton view);

        /**
         * This method will be called repeatedly at roughly the repeat
         * interval.
         *
         * @param view        The view that the repeat occured upon.
         * @param duration    The number of milli-seconds the button has been pressed.
         * @param repeatCount The number of previous calls in this repeat sequence.
         */
        public void onRepeat(RepeatingButton view, long duration, int repeatCount);

        public void onPressEnd(RepeatingButton view);
    }

    /**
     * Set a new repeat listener and repeat interval on the repeating button.
     *
     * @param newListener The new listener.
     * @param interval    The new repeat interval.
     */
    public void setRepeatListener(RepeatListener newListener, long interval) {
        repeatListener = newListener;
        repeatInterval = interval;
    }

    public void setRepeatFreq(long interval) {
        this.repeatInterval = interval;
    }

    /**
     * We need to check for ACTION_UP events to correctly cancel long-press repeats.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP and ACTION_CANCEL both remove the callbacks and report the release, so a
        // cancelled gesture does not leave the button pressed or repeating.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeatRunnable);
            notifyRelease();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            notifyPress();
        }

        // The superclass tracks pressed state and detects the long press that calls
        // performLongClick.
        return super.onTouchEvent(ev);
    }

    /**
     * Called when a long-click occurs: begin repeating.
     */
    @Override
    public boolean performLongClick() {
        // Time and count are reset for each long press. The runnable is posted at once, so the
        // first repeat check runs right away.
        lastPressTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);

        return true;
    }

    public void fireRepeat(boolean isMax) {
        if (repeatListener != null) {
            long now = SystemClock.elapsedRealtime();
            // isMax reports -1 and leaves the count unchanged; RepeatRunnable always passes false.
            repeatListener.onRepeat(this, (now - lastPressTime), isMax ? -1 : repeatCount++);
        }
    }

    public void notifyPress() {
        if (repeatListener != null) {
            repeatListener.onPressStart(this);
        }
    }

    public void notifyRelease() {
        if (repeatListener != null) {
            repeatListener.onPressEnd(this);
        }
    }
}
