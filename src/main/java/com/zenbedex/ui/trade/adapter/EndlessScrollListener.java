/*
 * Scroll listener that asks its SectionedListAdapter for more items: on each scroll it checks the
 * adapter's loading and hasMore flags and calls onLoadMore once the last list row is in view.
 */
package com.zenbedex.ui.trade.adapter;

import android.widget.AbsListView;

import com.zenbedex.base.simple.SimpleScrollListener;

class EndlessScrollListener extends SimpleScrollListener {

  final SectionedListAdapter owner;

  EndlessScrollListener(SectionedListAdapter owner) {
    this.owner = owner;
  }

  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
    if (!owner.loading || !owner.hasMore) {
      return;
    }
    // the last item (the footer) has become visible
    final boolean isL2BLoadMore =
        (firstVisibleItem + visibleItemCount == totalItemCount);
    if (isL2BLoadMore) {
      owner.onLoadMore();
    }
  }
}
