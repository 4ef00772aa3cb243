/*
 * Retry handler for FinanceDetailPage: requests the finance list again for the page's current
 * market and security codes, without showing the loading dot.
 */
package com.zenbedex.ui.market.detail

import android.view.View

internal class StockInfoClickListener(private val detailPage: FinanceDetailPage) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (detailPage.securityInfo != null) {
            detailPage.presenter.loadFinanceList(detailPage.securityInfo.marketCode, detailPage.securityInfo.securityCode)
        }
    }
}
