/*
 * Display callbacks for an option type request: a filled list, a failure, or an empty result.
 */
package com.zenbedex.ui.market.contract

import com.zenbedex.ui.market.viewmodel.NamedTypeItem

interface OptionTypeView {
    fun showOptionTypes(types: List<NamedTypeItem>)
    fun showError()
    fun showEmpty()
}
