/*
 * Watches connectivity broadcasts and publishes a ConnectionState on the shared RxBus whenever the
 * reported network type differs from the last one seen. startMonitoring registers a receiver on
 * the application context and resets the remembered type, and observeNetworkState hands
 * subscribers the bus stream filtered to ConnectionState. RxBus drops events that arrive while
 * nobody is subscribed, so only observers already subscribed at the moment of a change see it.
 */
package com.zenbedex.base.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.belnorex.logger.LoggerFacade;

import cn.belnorex.utils.support.DeviceUtil;

import io.reactivex.Observable;

public class NetworkMonitor {

    private static Integer lastNetworkType;

    public static Observable<ConnectionState> observeNetworkState() {

        return RxBus.getInstance().observe(ConnectionState.class);
    }

    public static void startMonitoring(Application context) {

        // Clearing the remembered type makes the first non-sticky broadcast after this call always
        // post, whatever the type.
        lastNetworkType = null;
        context.registerReceiver(new ConnectivityReceiver(),
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Registering for this action delivers the last sticky broadcast at once; skipping it
            // means the current state is not posted at registration time.
            if (isInitialStickyBroadcast()) {

                return;
            }

            int nowNetworkState = DeviceUtil.getNetworkType(context);
            // The null check comes first because comparing the Integer with an int unboxes it. A
            // sequence of types 1, 1, -1 posts 1, skips the repeat, then posts -1, which
            // ConnectionState reports as disconnected.
            if (lastNetworkType == null || lastNetworkType != nowNetworkState) {
                lastNetworkType = nowNetworkState;

                LoggerFacade.debug("networkMonitor:%s", nowNetworkState);
                RxBus.getInstance().post(new ConnectionState(nowNetworkState));
            }

        }
    }
}
