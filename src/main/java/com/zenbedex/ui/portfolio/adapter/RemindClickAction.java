package com.zenbedex.ui.portfolio.adapter;

import android.content.Context;

import com.zenbedex.ui.personal.login.LoginResultAdapter;
import com.zenbedex.ui.remind.helper.RemindHelper;

/**
 * Login callback that, once login finishes, opens the remind settings for one stock-edit item.
 */
class RemindClickAction extends LoginResultAdapter {

    final StockEditAdapter.StockEditItem item;
    final StockEditAdapter owner;

    RemindClickAction(StockEditAdapter owner, StockEditAdapter.StockEditItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onFinish() {
        // The owner's context is read when the callback fires, not when it is built.
        Context context = owner.context;
        RemindHelper.openRemindSetting(context, item.secBasicInfo, item.remindInfo);
    }

}
