/*
 * Handles a tap on a rank section's query-more area. It may first log an analytics event, then
 * opens AhRankActivity with the item's ranking parameters.
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.content.Intent
import android.view.View
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.market.tabview.AhRankActivity
import com.zenbedex.ui.market.viewmodel.RankListInfo

internal class AhRankClickListener(
    private val item: RankListInfo,
    private val context: Context
) : View.OnClickListener {

    override fun onClick(view: View) {
        // An event is logged only when sector is "hgt" or "ggtsh", pageIndex is 7 and pageSize is
        // 1 or -1, and each of those four cases has its own id. For example, sector "ggtsh" with
        // pageIndex 7 and pageSize -1 logs V2_T3_06_005; any other combination logs nothing.
        if ("hgt" == item.sector) {
            if (item.pageIndex == 7) {
                if (item.pageSize == 1) {
                    EventTracker.trackEvent(context, "V2_T3_06_002")
                } else if (item.pageSize == -1) {
                    EventTracker.trackEvent(context, "V2_T3_06_003")
                }
            }
        } else if ("ggtsh" == item.sector) {
            if (item.pageIndex == 7) {
                if (item.pageSize == 1) {
                    EventTracker.trackEvent(context, "V2_T3_06_004")
                } else if (item.pageSize == -1) {
                    EventTracker.trackEvent(context, "V2_T3_06_005")
                }
            }
        }

        // Navigation happens whether or not an event was logged. The Param carries stock type,
        // page index, page size, list param and title under "key", and the market id travels as a
        // separate "marketid" extra.
        val intent = Intent(context, AhRankActivity::class.java)
        intent.putExtra(
            "key", AhRankActivity.Param(
                item.stockType,
                item.pageIndex,
                item.pageSize,
                item.listParam,
                item.title
            )
        )
        intent.putExtra("marketid", item.marketId)
        context.startActivity(intent)
    }

}
