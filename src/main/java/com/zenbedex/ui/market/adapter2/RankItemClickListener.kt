/*
 * Opens the leaderboard for a MarketQuery. onClick first sends an analytics event chosen from the
 * query's sector, pageIndex and pageSize, then calls MarketListBuilder.trackRankItemClick. Finally
 * it starts LeaderboardActivity with a Param built from the query, plus the market id as a
 * separate extra.
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.content.Intent
import android.view.View
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.market.LeaderboardActivity
import com.zenbedex.ui.market.action.MarketListBuilder
import com.zenbedex.ui.market.viewmodel.MarketQuery

internal class RankItemClickListener(private val item: MarketQuery, context: Context) : View.OnClickListener {
    private val context: Context

    init {
        this.context = context
    }

    override fun onClick(view: View) {
        // At most one of these fixed event ids is sent. For "main", pageIndex 9 wins over the
        // pageSize checks. For example, sector "gem" with pageIndex 7 and pageSize -1 sends
        // V2_T3_02_007, while "gem" with pageIndex 5 sends nothing. Unmatched sectors go straight
        // to the general tracking below.
        if ("main" ==  item.sector) {   //主板
            if (item.pageIndex == 9) {
                EventTracker.trackEvent(context,"V2_T3_02_005");
            } else if (item.pageSize == 1) {
                EventTracker.trackEvent(context,"V2_T3_02_003");
            } else if (item.pageSize == -1) {
                EventTracker.trackEvent(context,"V2_T3_02_004");
            }
        } else if ("gem" ==  item.sector) { //创业板
            if (item.pageIndex ==  7) {
                if (item.pageSize == 1) {
                    EventTracker.trackEvent(context,"V2_T3_02_006");
                } else if (item.pageSize == -1) {
                    EventTracker.trackEvent(context,"V2_T3_02_007");
                }
            }
        } else if ("cbbc" == item.sector) {
            if (item.pageIndex == 9) {
                EventTracker.trackEvent(context,"V2_T3_02_008");
            }
        }
        MarketListBuilder.trackRankItemClick(context, item)
        val intent = Intent(context, LeaderboardActivity::class.java)
        // The last Param argument is true only when marketId equals "us" exactly.
        intent.putExtra(
            "key", LeaderboardActivity.Param(
                item.stockType,
                item.pageIndex,
                item.pageSize,
                item.title,
                item.sector,
                "us" == item.marketId
            )
        )
        intent.putExtra("marketid", item.marketId)
        context.startActivity(intent)
    }
}
