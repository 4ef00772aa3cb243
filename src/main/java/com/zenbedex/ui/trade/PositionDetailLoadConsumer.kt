/*
 * Applies one page of position detail orders. It ends the pull-to-refresh, attaches the header and
 * adapter on the first page, appends the items, keeps the loading footer while more pages exist
 * and shows the total history count.
 */
package com.zenbedex.ui.trade

import com.zenbedex.R
import com.zenbedex.ui.trade.viewmodel.OrderListPage
import com.zenbedex.widget.market.PinnedSectionListView
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import io.reactivex.functions.Consumer

internal class PositionDetailLoadConsumer(private val activity: PositionDetailActivity) : Consumer<OrderListPage> {

    @Throws(Exception::class)
    override fun accept(page: OrderListPage) {
        activity.findViewById<PullToRefreshLayout>(R.id.pull_refresh_view).finishRefresh(true)
        // A list with no adapter means this is the first load, so the header is added once, before
        // the adapter is set.
        if (activity.findViewById<PinnedSectionListView>(R.id.pinned_list_view).adapter == null) {
            activity.findViewById<PinnedSectionListView>(R.id.pinned_list_view).addHeaderView(activity.headerView, null, false)
            activity.findViewById<PinnedSectionListView>(R.id.pinned_list_view).adapter = activity.positionAdapter
        }
        activity.positionAdapter.appendItems(page.items)
        activity.positionAdapter.setLoading(page.hasMore)
        PositionDetailActivity.showHistoryCountFor(activity, page.total)
    }
}
