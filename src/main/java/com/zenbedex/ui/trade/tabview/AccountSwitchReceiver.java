package com.zenbedex.ui.trade.tabview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "accountSwitch" broadcast and shows the newly chosen securities account on the
 * trade and position tabs.
 */
class AccountSwitchReceiver extends BroadcastReceiver {
  final TradeHasAccountFragment fragment;

  AccountSwitchReceiver(TradeHasAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The tabs exist only once the fragment has been shown outside maintenance.
    if (fragment.transactionTab != null) {
      fragment.transactionTab.refresh();
    }
    if (fragment.positionTab != null) {
      fragment.positionTab.refreshAccountSwitch();
    }
  }
}
