/*
 * Opens FinanceDetailActivity for one finance row, passing its item with the frame's market and
 * stock codes, using the row's context.
 */
package com.zenbedex.ui.market.detail

import android.view.View

import com.zenbedex.http.model.market.StockFinanceInformation

import org.jetbrains.anko._RelativeLayout

internal class FinanceHKItemClickListener(
    private val view: _RelativeLayout,
    private val owner: FinanceHKFrame,
    private val information: StockFinanceInformation
) : View.OnClickListener {
    override fun onClick(view: View) {
        FinanceDetailActivity.start(this.view.context, information.item, this.owner.marketCode, this.owner.stockCode)
    }
}
