/*
 * Opens FinanceDetailActivity for one finance block, passing the block's item with the page's
 * market and security codes as they are at click time.
 */
package com.zenbedex.ui.market.detail

import android.view.View

import com.zenbedex.http.model.market.StockFinanceInformation

import org.jetbrains.anko._RelativeLayout

internal class FinanceItemClickListener(
        private val view: _RelativeLayout, private val page: FinanceDetailPage, private val information: StockFinanceInformation
) : View.OnClickListener {
    override fun onClick(v: View?) {
        FinanceDetailActivity.start(view.context, information.item,
                page.securityInfo.marketCode, page.securityInfo.securityCode)
    }
}
