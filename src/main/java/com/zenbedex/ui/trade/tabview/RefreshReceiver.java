package com.zenbedex.ui.trade.tabview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards any received broadcast as a reload of the order frame's orders.
 */
class RefreshReceiver extends BroadcastReceiver {
  final OrderNewFrame frame;

  RefreshReceiver(OrderNewFrame orderNewFrame) {
    super();
    frame = orderNewFrame;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    frame.loadTodayOrders();
  }
}
