/*
 * Clears SelfSelectPage's news list when a login or logout broadcast arrives, so that page's next
 * onShow reloads it as a first load.
 */
package com.zenbedex.ui.information.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.belnorex.logger.LoggerFacade;

import java.util.Collections;

class LoginStateReceiver extends BroadcastReceiver {
    final SelfSelectPage page;

    LoginStateReceiver(SelfSelectPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerFacade.info("receive login or logout notice, from = %s", intent);
        // An already empty list is left untouched.
        if (page.adapter.getDataCount() != 0) {
            page.adapter.replaceData(Collections.emptyList());
        }
    }
}
