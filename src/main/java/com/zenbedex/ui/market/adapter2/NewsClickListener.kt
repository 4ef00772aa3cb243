/*
 * Routes a tap on a news row to one of three destinations. If TabFrameFactory.isThirdAccessLevel
 * accepts the item's newsSource, a server-built URL opens. Otherwise an item with a link opens
 * that link, and any remaining item opens InfoListDetailActivity built from its own fields. Both
 * URL paths use JockeyActivity.openWithBackgroundTitle with the localized details title.
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.zenbedex.R
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.market.InfoListDetailActivity
import com.zenbedex.ui.market.action.TabFrameFactory
import com.zenbedex.ui.market.viewmodel.NewsInfoItem
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem

internal class NewsClickListener(private val item: NewsInfoItem, private val context: Context) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (TabFrameFactory.isThirdAccessLevel(item.newsSource)) {
            // The news id is the only entry put in the map handed to ServerConfig.buildUrl.
            val map: MutableMap<String, Any?> = HashMap()
            map.put("id", item.id)
            JockeyActivity.openWithBackgroundTitle(
                context,
                ServerConfig.getInstance().buildUrl(map),
                false, context.getString(R.string.details)
            )
        } else {
            // TextUtils.isEmpty is true for both null and empty links, and either case falls back
            // to the native detail screen. That screen receives id, title and time, a
            // SecurityBasicInfo holding the market and security codes, the literal 1 and the full
            // security name.
            if (TextUtils.isEmpty(item.link)) {
                InfoListDetailActivity.startDetail(
                    context, SecurityListInfoItem(
                        item.id,
                        item.title,
                        item.time
                    ), SecurityBasicInfo.newBuilder().marketCode(item.marketCode)
                        .securityCode(item.stockCode).build(), 1, item.securityFullName
                )
            } else {
                JockeyActivity.openWithBackgroundTitle(
                    context,
                    item.link,
                    false, context.getString(R.string.details)
                )
            }
        }
    }
}
