/*
 * Presenter side of the option type screen: attach a view first, then request the types for one
 * stock.
 */
package com.zenbedex.ui.market.contract

interface OptionTypeContract {
    fun attach(view: OptionTypeView)
    fun loadOptionTypes(marketCode: String, stockCode: String)
}
