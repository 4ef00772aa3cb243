/*
 * Applies loaded order detail by restoring the content view, ending the pull-to-refresh as
 * successful and replacing all adapter items with the rows the activity builds from the data.
 */
package com.zenbedex.ui.trade

import com.zenbedex.http.model.trade.OrderDetailResp
import com.zenbedex.R
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout
import io.reactivex.functions.Consumer

internal class OrderDetailLoadConsumer(private val activity: OrderDetailActivity) : Consumer<OrderDetailResp.OrderData> {

    @Throws(Exception::class)
    override fun accept(data: OrderDetailResp.OrderData) {
        activity.helper.restoreContent()
        activity.findViewById<PullToRefreshLayout>(R.id.pull_refresh_layout).finishRefresh(true)
        activity.adapter.replaceData(activity.buildListItems(data))
    }
}
