package com.zenbedex.ui.trade.tabview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards any received broadcast as a refresh of the order frame's presenter.
 */
class RefreshReceiver extends BroadcastReceiver {
  final OrderNewFrame frame;

  RefreshReceiver(OrderNewFrame orderNewFrame) {
    super();
    frame = orderNewFrame;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The presenter may not exist yet when a broadcast arrives.
    if (frame.presenter != null)
      frame.presenter.refresh();
  }
}
