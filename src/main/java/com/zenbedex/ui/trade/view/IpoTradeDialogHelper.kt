package com.zenbedex.ui.trade.view

/**
 * Callback of the IPO subscription rows: a row calls it after its input changed, with changed
 * telling whether a subscription quantity is now chosen.
 */
interface IpoTradeDialogHelper {
    fun refresh(changed: Boolean = false)
}
