/*
 * Broadcast receiver, created by LocaleUtils, that on each delivery rebuilds the device info from
 * the current system locale tag and stores it in the HttpConfig singleton.
 */
package com.zenbedex.middleware.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbedex.base.AppContext;
import com.zenbedex.middleware.http.action.HttpConfig;
import com.zenbedex.middleware.http.info.DeviceInfo;

final class LocaleChangeReceiver extends BroadcastReceiver {
    LocaleChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HttpConfig.getInstance().setDeviceInfo(new DeviceInfo(AppContext.getAppContext(), LocaleUtils.localeToTag(LocaleUtils.getSystemLocale())));
    }
}
