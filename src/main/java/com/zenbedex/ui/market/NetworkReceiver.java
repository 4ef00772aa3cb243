/*
 * Broadcast receiver tied to one market activity that triggers a data refresh on each broadcast it
 * receives, and unregisters itself once the activity is destroyed.
 */
package com.zenbedex.ui.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbedex.base.BaseApplication;

class NetworkReceiver extends BroadcastReceiver {

    final BaseMarketActivity activity;

    NetworkReceiver(BaseMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isDestroyed()) {
            BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{this});
        } else {
            // A missing network extra counts as true, so the refresh runs.
            boolean apply = intent.getBooleanExtra("network", true);
            if (apply) {
                activity.refreshData();
            }
        }
    }
}
