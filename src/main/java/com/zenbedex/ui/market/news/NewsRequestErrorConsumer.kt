/*
 * Logs a failed news request. If it was a load-more, meaning a non-empty key, the footer switches
 * to its end state; a failed first load leaves the footer unchanged.
 */
package com.zenbedex.ui.market.news

import android.text.TextUtils
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class NewsRequestErrorConsumer(private val activity: NewsActivity,
                                        private val pageKey: String?) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        LoggerFacade.error(throwable)
        if (!TextUtils.isEmpty(pageKey)) {
            activity.newsAdapter.showEndState()
        }
    }
}
