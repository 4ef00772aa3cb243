/*
 * Adapts EndlessScrollListener to LoadMoreAdapter: hasLocalData is handed to the superclass, and
 * each load-more trigger goes to the OnLoadMoreListener, or is ignored when that listener is null.
 */
package com.zenbedex.ui.information.adapter;

import com.zenbedex.widget.list.EndlessScrollListener;

class FooterStateListener extends EndlessScrollListener {

    final LoadMoreAdapter owner;
    final LoadMoreAdapter.OnLoadMoreListener listener;

    FooterStateListener(LoadMoreAdapter owner, boolean hasLocalData, LoadMoreAdapter.OnLoadMoreListener listener) {
        super(hasLocalData);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onLoadMore(LoadStateController loadStateController) {
        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
