/*
 * Applies a successful initial query. It ends the refresh, binds the header from the activity's
 * detail model, replaces the list items, and sets the loading state from hasMore. It then shows
 * the total count and restores the content view.
 */
package com.zenbedex.ui.trade

import com.zenbedex.R
import com.zenbedex.ui.trade.viewmodel.OrderListPage
import com.zenbedex.widget.market.PinnedSectionListView
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import io.reactivex.functions.Consumer

class QuerySuccessConsumer(private val activity: PositionDetailActivity) :
    Consumer<OrderListPage> {

    override
    fun accept(model: OrderListPage) {
        activity.findViewById<PullToRefreshLayout>(R.id.pull_refresh_view).finishRefresh(true)
        //只有在adapter为空时，再去addHeaderView
        if (activity.findViewById<PinnedSectionListView>(R.id.pinned_list_view).adapter == null) {
            activity.findViewById<PinnedSectionListView>(R.id.pinned_list_view)
                .addHeaderView(PositionDetailActivity.getHeaderView(activity), null, false)
            activity.findViewById<PinnedSectionListView>(R.id.pinned_list_view).adapter =
                PositionDetailActivity.getPositionAdapter(activity)
        }
        PositionDetailActivity.bindHeaderFor(
            activity,
            PositionDetailActivity.getDetailModel(activity)
        )
        PositionDetailActivity.getPositionAdapter(activity).setItems(model.items)
        PositionDetailActivity.getPositionAdapter(activity).setLoading(model.hasMore)
        PositionDetailActivity.showHistoryCountFor(activity, model.total)
        activity.helper.restoreContent()
    }
}
