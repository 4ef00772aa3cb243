/*
 * Tap on the failed footer text: asks for the next page again, then switches the footer back to
 * its loading view.
 */
package com.zenbedex.ui.market.adapter

import android.view.View

internal class RetryClickListener(private val adapter: NewsFooterAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.footerLoading.onLoadMore()
        adapter.showLoadingState()
    }
}
