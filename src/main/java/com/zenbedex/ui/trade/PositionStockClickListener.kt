/*
 * Records a tracking event, then opens the stock of the shown position using the market code,
 * code, name and type from the activity's detail model.
 */
package com.zenbedex.ui.trade

import android.view.View
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.Navigator

internal class PositionStockClickListener(private val activity: PositionDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.track(activity.self(), "V2_T2_03_008")
        Navigator.openStock(v.context, activity.detailModel.marketCode, activity.detailModel.stockCode, activity.detailModel.stockName, activity.detailModel.stockType)
    }
}
