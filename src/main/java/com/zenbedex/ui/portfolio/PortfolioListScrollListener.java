/*
 * On every scroll, takes the adapter's in-list header if the frame does not have it yet, then
 * recomputes whether the pinned header should show.
 */
package com.zenbedex.ui.portfolio;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stock list scroll listener.
 */
class PortfolioListScrollListener extends RecyclerView.OnScrollListener {
  final PortfolioListFrame frame;

  PortfolioListScrollListener(PortfolioListFrame frame) {
    this.frame = frame;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    if (frame.listTitleHeader == null) {
      frame.listTitleHeader = frame.adapter.titleHeader;
    }
    frame.updateTitleVisibility();
  }
}
