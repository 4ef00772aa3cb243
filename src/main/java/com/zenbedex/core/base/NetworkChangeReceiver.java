/*
 * Turns connectivity broadcasts into a toast on the owning activity and a local "networkChange"
 * broadcast with a boolean "network" extra. wasDisconnected makes the "connected" message and
 * broadcast follow only a previous disconnect, while every disconnect event is reported again.
 */
package com.zenbedex.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;

class NetworkChangeReceiver extends BroadcastReceiver
{
    /**
     * Starts false, so the first "connected" event after registration is silent.
     */
    private boolean wasDisconnected;

    protected void onNetworkConnected() {
        if (wasDisconnected) {
            activity.showMessage(activity.getString(R.string.network_connected));
            wasDisconnected = false;
            BaseApplication.sendLocalBroadcast(new Intent("networkChange").putExtra("network", true));
        }
    }

    protected void onNetworkDisconnected() {
        activity.showMessage(activity.getString(R.string.network_disconnected));
        wasDisconnected = true;
        BaseApplication.sendLocalBroadcast(new Intent("networkChange").putExtra("network", false));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (DeviceUtil.isNetworkConnected(context)) {
            onNetworkConnected();
        } else {
            onNetworkDisconnected();
        }
    }

    NetworkChangeReceiver(BaseActivity activity) {
        super();
        wasDisconnected = false;
        this.activity = activity;
    }

    final BaseActivity activity;
}
