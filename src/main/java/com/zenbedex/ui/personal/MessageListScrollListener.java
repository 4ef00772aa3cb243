/*
 * Asks for the next page when the list stops scrolling with its last position visible; the count
 * includes the footer row. MessageListActivity decides whether a request is actually sent.
 */
package com.zenbedex.ui.personal;

import android.widget.AbsListView;

import com.zenbedex.base.simple.SimpleScrollListener;

class MessageListScrollListener extends SimpleScrollListener {
    final MessageListActivity activity;

    MessageListScrollListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.loadMoreIfNeeded();
        }
    }
}
