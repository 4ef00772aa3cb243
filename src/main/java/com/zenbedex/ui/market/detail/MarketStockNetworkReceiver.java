/*
 * Reacts to a network-state broadcast on behalf of the stock activity: it subscribes the
 * activity's data loader to market pushes when the network is up and unsubscribes when it is down.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.content.Intent;

import com.zenbedex.core.ContextReceiver;
import com.zenbedex.util.TradeFormatUtils;

class MarketStockNetworkReceiver extends ContextReceiver {

    final MarketStockActivity activity;

    MarketStockNetworkReceiver(MarketStockActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "network" extra counts as connected, so the subscribe branch runs.
        if (intent.getBooleanExtra("network", true)) {
            // Subscribes with codes taken from the detail response's data grid, plus the stock's
            // market and security codes, and passes the chart view.
            activity.dataLoader.subscribeMarketPush(TradeFormatUtils.extractZdkCodes(activity.detailResp.getDataGrid()),
                    activity.stockInfo.marketCode, activity.stockInfo.securityCode,
                    activity.chartView);
        } else {
            activity.dataLoader.unsubscribe();
        }
    }
}
