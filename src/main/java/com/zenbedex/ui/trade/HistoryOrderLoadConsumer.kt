/*
 * Applies a loaded page of history order groups: a refresh replaces all groups, and a later page
 * is appended. The loading state follows result.success. The list then shows the empty state when
 * no group remains, or otherwise restores content and updates the footer.
 */
package com.zenbedex.ui.trade

import com.zenbedex.middleware.model.Result
import com.zenbedex.ui.trade.adapter.OrderHistoryAdapter.OrderHistoryGroup
import io.reactivex.functions.Consumer

internal class HistoryOrderLoadConsumer(private val activity: OrderNewHistoryActivity, private val isRefresh: Boolean) : Consumer<Result<List<OrderHistoryGroup>>> {

    @Throws(Exception::class)
    override fun accept(result: Result<List<OrderHistoryGroup>>) {
        if (isRefresh) {
            activity.orderAdapter.setGroups(result.value)
        } else {
            OrderNewHistoryActivity.appendOrderPages(activity, result.value)
        }
        OrderNewHistoryActivity.setLoading(activity, result.success)

        if (activity.orderAdapter.groupCount == 0) {
            OrderNewHistoryActivity.refreshEmptyState(activity)
        } else {
            activity.helper.restoreContent()
            OrderNewHistoryActivity.updateFooter(activity, result.success)
        }
    }
}
