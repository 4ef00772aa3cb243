/*
 * Starts or stops the order-change screen's automatic trade-view updates as a broadcast reports
 * the network; a broadcast without the network extra counts as connected.
 */
package com.zenbedex.ui.trade;

import android.content.Context;
import android.content.Intent;

import com.zenbedex.core.ContextReceiver;

class OrderChangeNetworkReceiver extends ContextReceiver {
    final OrderChangeActivity activity;

    OrderChangeNetworkReceiver(OrderChangeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("network", true)) {
            activity.tradeInfoView.startAutoUpdate();
        } else {
            activity.tradeInfoView.stopAutoUpdate();
        }
    }
}
