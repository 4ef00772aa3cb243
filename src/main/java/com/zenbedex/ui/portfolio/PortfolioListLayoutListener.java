/*
 * Waits for the list's next global layout, calls PortfolioListFrame.adjustHeight, then removes
 * itself so each registration runs only once.
 */
package com.zenbedex.ui.portfolio;

import android.view.ViewTreeObserver;

/**
 * Observer layout completed event.
 */
class PortfolioListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final PortfolioListFrame frame;

  PortfolioListLayoutListener(PortfolioListFrame frame) {
    this.frame = frame;
  }

  @Override
  public void onGlobalLayout() {
    frame.adjustHeight();
    frame.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }
}
