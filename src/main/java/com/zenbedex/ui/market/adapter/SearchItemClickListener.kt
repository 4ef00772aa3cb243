/*
 * Opens the warrant page for a tapped search row. The row's data must be set because it is
 * force-unwrapped; it is added to the presenter's history first, and then its code, localized
 * name, market and type are passed to WarrantsActivity.
 */
package com.zenbedex.ui.market.adapter

import android.view.View
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.ui.market.warrants.WarrantsActivity

internal class SearchItemClickListener(private val owner: SearchHistoryAdapter, private val holder: WarrantsSearchViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        val data = holder.data!!
        owner.presenter.addHistory(data)
        WarrantsActivity.start(v.context, SecurityBasicInfo.newBuilder()
                .securityCode(data.stockCode)
                .securityName(data.getStockNameByAppLanguage())
                .marketCode(data.marketCode)
                .securityType(data.stockType)
                .build())
    }
}
