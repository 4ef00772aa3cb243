/*
 * Opens the stock detail screen for a tapped warrant row. It splits symbol into its first two
 * characters and the rest, e.g. AB12345 into AB and 12345, and records a tracking event before
 * navigating.
 */
package com.zenbedex.ui.market.adapter

import android.view.View
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.StringUtils
import com.zenbedex.http.model.market.WarrantsModel
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.Navigator

// 跳转到涡轮牛熊详情页
internal class WarrantsItemClickListener(private val holder: WarrantsViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        val model = holder.data as? WarrantsModel
        if (model != null) {
            // A symbol of two characters or fewer leaves nothing after the prefix, so the click is
            // only logged.
            if (model.symbol.length <= 2) {
                LoggerFacade.verbose("warrants item onClick, wrong symbol: " + model.symbol)
                return
            }
            EventTracker.onEventParamsClickV2(v.context, "V2_T3_21_005")
            // warrantsType 1 and 2 share one type code, and every other type gets the other.
            Navigator.openStock(
                v.context,
                StringUtils.substringRange(model.symbol, 0, 2, ""),
                StringUtils.substringFrom(model.symbol, 2, ""),
                model.stockName,
                if (model.warrantsType != 1 && model.warrantsType != 2) "060103" else "060102"
            )
        }
    }
}
