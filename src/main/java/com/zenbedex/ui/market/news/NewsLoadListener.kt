/*
 * Footer callback that fetches the next news page whenever the adapter asks for more.
 */
package com.zenbedex.ui.market.news

import com.zenbedex.ui.market.adapter.NewsFooterAdapter

class NewsLoadListener(private val activity: NewsActivity) : NewsFooterAdapter.FooterLoadingListener {

    override fun onLoadMore() {
        activity.loadNews()
    }
}
