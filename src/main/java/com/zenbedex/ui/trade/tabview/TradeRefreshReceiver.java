/*
 * Redraws the owner trade panel's button background whenever this receiver gets a broadcast,
 * without reading the intent.
 */
package com.zenbedex.ui.trade.tabview;

import android.content.Context;
import android.content.Intent;

import com.zenbedex.core.ContextReceiver;

class TradeRefreshReceiver extends ContextReceiver {
    final OrderEntryPage owner;

    TradeRefreshReceiver(OrderEntryPage owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.tradeInfoView.refreshButtonBackground();
    }
}
