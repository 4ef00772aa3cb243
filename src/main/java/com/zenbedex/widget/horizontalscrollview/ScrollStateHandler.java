/*
 * Polls a SyncHorizontalScrollView's horizontal offset through delayed messages and reports a
 * scroll state to its listener once the offset holds between two checks. While the offset keeps
 * changing, the handler stores the new value and re-posts itself every 100 ms. The handler and the
 * scroll view share scrollOffset, anchorView, idleMessageId and the handler field.
 */
package com.zenbedex.widget.horizontalscrollview;

import android.os.Handler;
import android.os.Message;

class ScrollStateHandler extends Handler {
    final SyncHorizontalScrollView scrollView;

    ScrollStateHandler(SyncHorizontalScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == scrollView.idleMessageId) {
            // The first child becomes the default anchor whose width marks the right end of the
            // content.
            if (scrollView.anchorView == null) {
                scrollView.anchorView = scrollView.getChildAt(0);
            }
            if (scrollView.scrollOffset == scrollView.getScrollX()) {
                if (scrollView.scrollStateListener != null) {
                    if (scrollView.getScrollX() == 0) {
                        scrollView.scrollStateListener.onScrollStateChanged(SyncHorizontalScrollView.ScrollState.TOP);
                    } else if (scrollView.anchorView != null && (scrollView.anchorView.getMeasuredWidth() <= scrollView.getScrollX() + scrollView
                            .getWidth())) {
                        scrollView.scrollStateListener.onScrollStateChanged(SyncHorizontalScrollView.ScrollState.BOTTOM);
                    } else {
                        scrollView.scrollStateListener.onScrollStateChanged(SyncHorizontalScrollView.ScrollState.IDLE);
                    }
                }
            } else {
                scrollView.scrollOffset = scrollView.getScrollX();
                scrollView.handler.sendEmptyMessageDelayed(scrollView.idleMessageId, 100);
            }
        }
    }
}
