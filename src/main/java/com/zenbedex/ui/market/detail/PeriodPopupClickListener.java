/*
 * Handles a pick in FinanceDetailActivity's period popup: it switches the activity's type, sets
 * the centre title from TITLE_RES_IDS at the same index, and closes the popup.
 */
package com.zenbedex.ui.market.detail;

import android.view.View;
import android.widget.AdapterView;

class PeriodPopupClickListener implements AdapterView.OnItemClickListener {
    final FinanceDetailActivity activity;

    PeriodPopupClickListener(FinanceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 选择成功，更改标题，切换tab
        this.activity.selectItemType(i);
        // The clicked position indexes TITLE_RES_IDS directly, so the popup rows must follow that
        // array's order.
        this.activity.centerTitle
            .setText(this.activity.getString(FinanceDetailActivity.TITLE_RES_IDS[i]));
        this.activity.dropdownPopup.dismiss();
    }
}
