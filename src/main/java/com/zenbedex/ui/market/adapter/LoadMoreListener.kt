/*
 * Scroll listener that sends each load-more trigger to the FooterLoadingListener held by the
 * NewsFooterAdapter.
 */
package com.zenbedex.ui.market.adapter

import com.zenbedex.widget.list.EndlessScrollListener

class LoadMoreListener(private val adapter: NewsFooterAdapter, enabled2: Boolean, enabled : Boolean) : EndlessScrollListener(enabled) {

    override fun onLoadMore(loading: EndlessScrollListener.LoadStateController) {
        adapter.footerLoading.onLoadMore()
    }
}
