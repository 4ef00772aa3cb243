/*
 * Polls a SuperScrollView's scroll position on the main looper until it stops changing, then
 * reports where it settled. Each message whose what equals the view's scrollCheckMessage compares
 * getScrollY with lastScrollY. If the position moved, the new value is stored and the check runs
 * again 100 ms later. If not, polling ends and the listener, if one is set, gets TOP, BOTTOM or
 * IDLE. The handler reads and writes the view's package-visible fields directly.
 */
package com.zenbedex.widget;

import android.os.Handler;
import android.os.Message;

class ScrollStateHandler extends Handler {

    final SuperScrollView scrollView;

    ScrollStateHandler(SuperScrollView paramSuperScrollView) {
        super();
        scrollView = paramSuperScrollView;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        if (paramMessage.what == this.scrollView.scrollCheckMessage) {

            // update child if it is null
            if (this.scrollView.contentView == null) {
                // The first child is taken as the scrolled content; the bottom test needs its
                // height.
                this.scrollView.contentView = this.scrollView.getChildAt(0);
            }

            // scrolling has stopped: report top, bottom or idle
            if (this.scrollView.lastScrollY == this.scrollView.getScrollY()) {
                if (this.scrollView.scrollStateListener != null) {
                    if (this.scrollView.getScrollY() == 0) {
                        this.scrollView.scrollStateListener.onScrollStateChanged(this.scrollView, SuperScrollView.ScrollState.TOP);
                    } else {
                        // BOTTOM when the content height is at most the scroll offset plus the
                        // viewport height: content 2000, scrollY 1200 and height 800 gives 2000 <=
                        // 2000, so BOTTOM; with scrollY 1100 it is IDLE.
                        if (this.scrollView.contentView != null && this.scrollView.contentView.getMeasuredHeight() <= this.scrollView.getScrollY() + this.scrollView.getHeight()) {
                            this.scrollView.scrollStateListener.onScrollStateChanged(this.scrollView, SuperScrollView.ScrollState.BOTTOM);
                        } else {
                            this.scrollView.scrollStateListener.onScrollStateChanged(this.scrollView, SuperScrollView.ScrollState.IDLE);
                        }
                    }
                }
            } else {
                // still scrolling: check again later
                this.scrollView.lastScrollY = this.scrollView.getScrollY();
                // Only this branch posts another check, so the loop stops once the position holds
                // still for one 100 ms interval.
                this.scrollView.scrollHandler.sendEmptyMessageDelayed(this.scrollView.scrollCheckMessage, 100L);
            }
        }
    }
}
