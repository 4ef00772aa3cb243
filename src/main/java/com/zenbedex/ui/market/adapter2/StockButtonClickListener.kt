/*
 * Tap handler for entrance buttons. It always sends the item's identifier as a tracking event,
 * then opens linkURL when it is non-empty.
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.text.TextUtils
import android.view.View
import cn.belnorex.route.api.RouteManager
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.market.viewmodel.EntranceItem

internal class StockButtonClickListener(private val context: Context, private val item: EntranceItem) :
    View.OnClickListener {
    override fun onClick(view: View) {
        EventTracker.trackEvent(context, item.identifier)
        val link = item.linkURL
        // When the link is null or empty, the tap only records the event and navigates nowhere.
        if (!TextUtils.isEmpty(link)) {
            // 应用内路由链接交给路由处理，其余链接用 JockeyActivity 打开
            if (link.startsWith("yfficbca")) {
                RouteManager.route(link).go(context)
            } else {
                JockeyActivity.openUrl(context, link)
            }
        }
    }
}
