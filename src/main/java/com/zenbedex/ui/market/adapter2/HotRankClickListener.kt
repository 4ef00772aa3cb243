/*
 * When the query-more area is tapped, this opens HotRankActivity with the section's title, market
 * id, page index, list type and stock type. It first logs an analytics event, but only when the
 * market id is "hk".
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.view.View
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.market.tabview.HotRankActivity
import com.zenbedex.ui.market.viewmodel.RankListConfig

internal class HotRankClickListener(
    private val item: RankListConfig,
    private val context: Context
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (item.marketId == "hk") {
            EventTracker.trackEvent(context, "V2_T3_02_002")
        }
        HotRankActivity.start(
            context,
            item.title,
            item.marketId,
            item.pageIndex,
            item.listType,
            item.stockType
        )
    }

}
