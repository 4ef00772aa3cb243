/*
 * Opens a news item in one of three ways, checked in order. If isThirdAccessLevel accepts the
 * item's newsSource, JockeyActivity opens a server-built URL carrying the item id. If the item has
 * no link, InfoListDetailActivity opens with its market and stock codes. Otherwise JockeyActivity
 * opens the item's own link.
 */
package com.zenbedex.ui.market.adapter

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

internal class NewsItemClickListener(private val item: NewsInfoItem, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View) {
        if (TabFrameFactory.isThirdAccessLevel(item.newsSource)){
            // Only the id goes into buildUrl here; the item's link is not read on this branch.
            JockeyActivity.openWithBackgroundTitle(context, ServerConfig.getInstance().buildUrl(HashMap<String, String>().also {
                it["id"] = item.id
            }), false, context.getString(R.string.details))
        }
        else if (TextUtils.isEmpty(item.link)) {
            val listItem = SecurityListInfoItem(item.id, item.title, item.time)

            InfoListDetailActivity.startDetail(context, listItem, SecurityBasicInfo.newBuilder()
                    .marketCode(item.marketCode)
                    .securityCode(item.stockCode)
                    .build(), 1, item.securityFullName)
        } else {
            JockeyActivity.openWithBackgroundTitle(context, item.link, false, context.getString(R.string.details))
        }

    }
}
