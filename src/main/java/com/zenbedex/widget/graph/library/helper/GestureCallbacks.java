/*
 * Empty default handlers for touch and gesture events; long press returns false. A subclass
 * overrides only the events it wants and keeps the others doing nothing.
 */
package com.zenbedex.widget.graph.library.helper;

import android.view.MotionEvent;

public class GestureCallbacks {

    public void onActionDown(MotionEvent event) {
    }

    public void onActionMove(MotionEvent event) {
    }

    public void onActionUp(MotionEvent event) {
    }

    public void onFling(float velocityX) {
    }

    public void onScroll(float distanceY) {
    }

    public void onScale(float scaleFactor) {
    }

    public boolean onLongPress(MotionEvent event) {
        return false;
    }

    public void onTouchEnd(MotionEvent event) {
    }
}
