/*
 * Warrant screen callbacks; showCounts gets loading true from the list request and false from the
 * count request, and its total is the four sizes added together.
 */
package com.zenbedex.ui.market.finance

import com.zenbedex.http.model.market.MarketIndexDetailResp
import com.zenbedex.http.model.market.WarrantsModel

interface WarrantsView {
    fun showIndexDetail(detail: MarketIndexDetailResp)
    fun showWarrants(warrants: List<WarrantsModel>)
    fun showLoading(loading: Boolean)
    fun showCounts(loading: Boolean, total: Int, callSize: Int, putSize: Int, bullSize: Int, bearSize: Int)
    fun showError(code: Int)
}
