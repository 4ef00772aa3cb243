package com.zenbedex.base.simple;

import android.widget.AbsListView;

/**
 * AbsListView.OnScrollListener with empty methods; subclasses override what they need.
 */
public class SimpleScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
