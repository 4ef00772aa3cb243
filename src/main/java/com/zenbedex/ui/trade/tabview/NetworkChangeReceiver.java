/*
 * Turns connectivity broadcasts into trade-panel behaviour: online restarts the owner's automatic
 * updates, offline shows an internet-unavailable message and stops them.
 */
package com.zenbedex.ui.trade.tabview;

import android.content.Context;
import android.content.Intent;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.core.ContextReceiver;

class NetworkChangeReceiver extends ContextReceiver {
    final OrderEntryPage owner;

    NetworkChangeReceiver(OrderEntryPage owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the "network" extra counts as online, so it only restarts updates
        // and never shows the warning.
        boolean isNetWorking = intent.getBooleanExtra("network", true);
        LoggerFacade.info("network has change, isNetWorking = %s", isNetWorking);

        if (isNetWorking) {
            owner.tradeInfoView.startAutoUpdate();
        } else {
            owner.tradeInfoView.showMessage("", owner.getString(R.string.internet_unavailable),
                    7);
            // The message is shown before updates stop, so the warning appears even if stopping
            // them leaves the panel as it is.
            owner.tradeInfoView.stopAutoUpdate();
        }
    }
}
