package com.zenbedex.ui.market.detail;

import com.zenbedex.ui.personal.login.LoginResultAdapter;
import com.zenbedex.ui.remind.helper.RemindHelper;

/**
 * After login finishes, opens remind settings using the activity's orientation and content.
 */
class IndexStockBackHandler
    extends LoginResultAdapter
{
    @Override
    public void onFinish() {
        RemindHelper.openRemindSetting(activity, activity.getStockInfo(), activity
            .attachContent());
    }

    IndexStockBackHandler(final IndexStockActivity activity) {
        super();
        this.activity = activity;
    }

    final IndexStockActivity activity;
}
