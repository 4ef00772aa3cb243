/*
 * Forwards each load-more event from EndlessScrollListener to the RetryCallback it was built with
 * and does nothing when that callback is null. TradeDetailAdapter registers one of these on its
 * RecyclerView through addLoadMoreListener.
 */
package com.zenbedex.widget.detail;

import com.zenbedex.widget.list.EndlessScrollListener;

class LoadMoreCallback extends EndlessScrollListener {

    final TradeDetailAdapter adapter;
    final TradeDetailAdapter.RetryCallback callback;

    LoadMoreCallback(TradeDetailAdapter adapter, TradeDetailAdapter.RetryCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onLoadMore(EndlessScrollListener.LoadStateController controller) {
        if (callback != null)
            callback.onRetry();
    }
}
