/*
 * Calls activity.reload() whenever scrolling stops with the last row visible, and again on every
 * such stop. An empty list also triggers it, since getLastVisiblePosition returns -1, which equals
 * 0 - 1.
 */
package com.zenbedex.ui.market.broker;

import android.widget.AbsListView;

import com.zenbedex.base.simple.SimpleScrollListener;

class ListLoadMoreListener extends SimpleScrollListener {

    final BrokerHoldingDetailActivity activity;

    ListLoadMoreListener(BrokerHoldingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                activity.reload();
            }
        }
    }
}
