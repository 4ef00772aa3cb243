/*
 * Each lift or cancel of the finger saves the current scroll offset and queues a check message on
 * a handler built with this view, replacing any check still waiting. The stored listener, content
 * view and last offset are package fields. Detaching from the window drops the queued check.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that says, once scrolling has come to rest after the finger lifts, whether it
 * stopped at the top, at the bottom or in between.
 */
public class SuperScrollView extends ScrollView {

    public enum ScrollState {
        TOP, BOTTOM, IDLE
    }

    public interface OnScrollStateListener {
        void onScrollStateChanged(SuperScrollView view, ScrollState state);
    }

    final int scrollCheckMessage = 1;
    final ScrollStateHandler scrollHandler = new ScrollStateHandler(this);
    View contentView;
    OnScrollStateListener scrollStateListener;
    int lastScrollY;

    public SuperScrollView(Context context) {
        super(context);
    }

    public SuperScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollStateListener listener) {
        scrollStateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            scrollHandler.removeMessages(scrollCheckMessage);
            // The pending check is removed first, so quick repeated lifts leave one check, due 100
            // ms after the latest lift.
            scrollHandler.sendEmptyMessageDelayed(scrollCheckMessage, 100L);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A check left queued after detach would still reach the handler, which holds this view.
        scrollHandler.removeMessages(scrollCheckMessage);
        super.onDetachedFromWindow();
    }
}
