/*
 * Forwards each finance list result, possibly null, to updateFinanceList, which ignores null or
 * empty lists.
 */
package com.zenbedex.ui.market.detail

import com.zenbedex.http.model.market.StockFinanceInformation

import io.reactivex.functions.Consumer

internal class FinanceListConsumer(private val owner: FinanceHKFrame) : Consumer<List<StockFinanceInformation>?> {
    override fun accept(items: List<StockFinanceInformation>?) {
        this.owner.updateFinanceList(items)
    }
}
