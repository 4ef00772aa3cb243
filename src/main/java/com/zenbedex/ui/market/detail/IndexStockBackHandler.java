package com.zenbedex.ui.market.detail;

import com.zenbedex.ui.personal.login.LoginResultAdapter;
import com.zenbedex.ui.remind.helper.RemindHelper;

/**
 * After login finishes, opens remind settings with the activity's stock and remind info.
 */
class IndexStockBackHandler
    extends LoginResultAdapter
{
    @Override
    public void onFinish() {
        RemindHelper.openRemindSetting(activity, activity.getStockInfo(), activity
            .getRemindInfo());
    }

    IndexStockBackHandler(final IndexStockActivity activity) {
        super();
        this.activity = activity;
    }

    final IndexStockActivity activity;
}
