/*
 * Exposes an Android Scroller fling along the x axis only, always starting at 0, and reports
 * movement as per-call deltas rather than absolute positions. Callers call startFling, then
 * repeatedly call computeScrollOffset and getDeltaX, and can check isFlinging or stop early with
 * abortAnimation.
 */
package com.zenbedex.widget.graph.library.view;

import android.content.Context;
import android.widget.Scroller;

public class FlingScroller extends Scroller {

    private int lastX = 0;
    private boolean flinging = false;

    public FlingScroller(Context context) {
        super(context);
    }

    /**
     * Bounds run only in the fling's direction: a velocity of -3000 may travel anywhere from
     * Integer.MIN_VALUE to 0, and +3000 from 0 to Integer.MAX_VALUE. Resetting lastX keeps the
     * first delta relative to the new start.
     */
    public void startFling(int initialVelocity) {
        lastX = 0;
        flinging = true;
        if (initialVelocity < 0) {
            fling(0, 0, initialVelocity, 0, Integer.MIN_VALUE, 0, 0, 0);
        } else {
            fling(0, 0, initialVelocity, 0, 0, Integer.MAX_VALUE, 0, 0);
        }
    }

    @Override
    public void abortAnimation() {
        super.abortAnimation();
        flinging = false;
    }

    public boolean isFlinging() {
        return flinging;
    }

    @Override
    public boolean computeScrollOffset() {
        if (flinging) {
            // Reads isFinished before super advances, so flinging drops to false on the first call
            // after the scroller has already finished.
            flinging = !isFinished();
        }
        return super.computeScrollOffset();
    }

    /**
     * Returns the x change since the previous call and records the new position, so each distance
     * is reported once.
     */
    public int getDeltaX() {
        int delta = getCurrX() - lastX;
        lastX = getCurrX();
        return delta;
    }

}
