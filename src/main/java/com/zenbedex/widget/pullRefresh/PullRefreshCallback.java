package com.zenbedex.widget.pullRefresh;

/**
 * What a refresh listener gets back from the layout it was pulled on: the way to end the refresh.
 */
public interface PullRefreshCallback {

    void finishRefresh(boolean success);

    boolean isRefreshing();

    /** Told of a pull-down refresh, with the layout that was pulled. */
    interface OnRefreshListener {
        void onRefresh(PullRefreshCallback callback);
    }

    /** Told of a pull-down refresh, when the listener needs no layout. */
    interface PullRefreshListener {
        void onRefresh();
    }
}
