/*
 * Handles one news page: on strict success it maps each entry to a NewsInfoItem tagged with the
 * activity's stock identity, then replaces or appends the adapter data and sets the footer state.
 */
package com.zenbedex.ui.market.news

import android.text.TextUtils
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.NewsListResp
import com.zenbedex.ui.market.viewmodel.NewsInfoItem
import io.reactivex.functions.Consumer

internal class NewsListConsumer(private val activity: NewsActivity,
                                private val pageKey: String?) : Consumer<Data<NewsListResp>> {

    override fun accept(resp: Data<NewsListResp>) {
        if (resp.isStrictSuccess) {
            val newsList = resp.entity.allData
            val viewItems = mutableListOf<NewsInfoItem>()
            // A null list yields no items, which then counts as the last page.
            newsList?.forEach { listItem ->
                with(listItem) {
                    viewItems.add(
                            NewsInfoItem(activity.marketCode, activity.stockCode, activity.stockName,
                                    id, title, time, source, link, type, timestamp, newsSource))
                }
            }

            if (TextUtils.isEmpty(pageKey)) {
                activity.newsAdapter.replaceData(viewItems)
            } else {
                activity.newsAdapter.appendItems(viewItems)
            }

            // Fewer items than the requested 14 means no more pages: 9 items shows no-more, while
            // exactly 14 keeps the loading footer.
            if (viewItems.size < 14) {
                activity.newsAdapter.showNoMoreState()
            } else {
                activity.newsAdapter.showLoadingState()
            }
        } else {
            LoggerFacade.error("new stock request news list failed")
            // A failed first load leaves the footer unchanged; only a failed load-more ends
            // paging.
            if (!TextUtils.isEmpty(pageKey)) {
                activity.newsAdapter.showEndState()
            }
        }
    }
}
