/*
 * Asks the DailyInfoView for the next page when scrolling comes to rest with the last row, footer
 * rows included in getCount, visible.
 */
package com.zenbedex.ui.information;

import android.widget.AbsListView;

import com.zenbedex.base.simple.SimpleScrollListener;

class LoadMoreScrollListener extends SimpleScrollListener {

    final DailyInfoView owner;

    LoadMoreScrollListener(DailyInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && (view.getLastVisiblePosition() == view.getCount() - 1)) {
            owner.loadMore();
        }
    }
}
