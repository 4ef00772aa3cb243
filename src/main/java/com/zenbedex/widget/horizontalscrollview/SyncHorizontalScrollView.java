/*
 * Links two horizontal scroll views so that scrolling either one scrolls the other to the same
 * position. It also reports a SCROLLING state to one listener on every scroll change. On finger
 * lift, and 100 ms after scrollToStart, it sends idleMessageId to the ScrollStateHandler made in
 * both constructors.
 */
package com.zenbedex.widget.horizontalscrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {

    public SyncHorizontalScrollView(Context context) {
        super(context);
        initHandler();
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private View syncedView;
    OnScrollStateListener scrollStateListener;
    int scrollOffset = 0;

    Handler handler;
    View anchorView;

    int idleMessageId = 0x300;


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Copies both offsets to the partner. The mirroring stops after one round because
        // View.scrollTo calls onScrollChanged only when the position actually changes.
        if (syncedView != null) {
            syncedView.scrollTo(l, t);
        }

        // 滚动状态回调
        if (scrollStateListener != null) {
            // Fires once per scroll change, not once per gesture.
            scrollStateListener.onScrollStateChanged(ScrollState.SCROLLING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Sent only on ACTION_UP; a cancelled touch sends nothing.
            handler.sendEmptyMessage(idleMessageId);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangeListener(OnScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    /**
     * Links both ways, so each view mirrors the other; linking a third view replaces the previous
     * partner only on this side.
     */
    public void setSyncScrollView(SyncHorizontalScrollView scrollView) {
        this.syncedView = scrollView;
        scrollView.syncedView = this;
    }

    private void initHandler() {
        handler = new ScrollStateHandler(this);
    }

    public void scrollToStart() {
        fullScroll(FOCUS_LEFT);
        // Delayed by 100 ms, after fullScroll has begun moving the view.
        handler.sendEmptyMessageDelayed(idleMessageId, 100);
    }

    public interface OnScrollStateListener {
        void onScrollStateChanged(ScrollState state);
    }

    public enum ScrollState {
        IDLE, SCROLLING, TOP, BOTTOM;
    }
}
