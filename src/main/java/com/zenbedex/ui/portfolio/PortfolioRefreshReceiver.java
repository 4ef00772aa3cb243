/*
 * Turns the two local actions registered by PortfolioFragment into refreshTabs calls, without a
 * sync for "portfolio_refresh" and with one for "portfolio_refresh_sync".
 */
package com.zenbedex.ui.portfolio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handle refreshing event.
 */
class PortfolioRefreshReceiver extends BroadcastReceiver {
  final PortfolioFragment fragment;

  PortfolioRefreshReceiver(PortfolioFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Broadcasts that arrive before the pager adapter exists, or carry no action, are dropped
    // because refreshTabs needs the pager set up.
    if (fragment.pagerAdapter == null || action == null) {
      return;
    }
    switch (action) {
      case "portfolio_refresh":
        fragment.refreshTabs(false);
        break;
      case "portfolio_refresh_sync":
        fragment.refreshTabs(true);
        break;
    }
  }
}
