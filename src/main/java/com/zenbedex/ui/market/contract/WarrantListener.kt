/*
 * Callbacks for refreshing a warrant list and for tapping one row, passed with its position.
 */
package com.zenbedex.ui.market.contract

import com.zenbedex.ui.market.viewmodel.BusinessReport

interface WarrantListener {
    fun onRefresh()
    fun onItemClick(warrant: BusinessReport, position: Int)
}
