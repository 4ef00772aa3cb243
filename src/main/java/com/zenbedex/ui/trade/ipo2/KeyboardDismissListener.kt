package com.zenbedex.ui.trade.ipo2

import android.content.DialogInterface
import cn.belnorex.logger.LoggerFacade

internal class KeyboardDismissListener(
    private val focusListener: KeyboardFocusListener
) : DialogInterface.OnDismissListener {

    /**
     * Clearing focus triggers KeyboardFocusListener's lost-focus branch, which ends the keyboard
     * connection and removes this listener.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        focusListener.run {
            presenter.customPriceInput.clearFocus()
            // A custom loan amount only counts once it is non-zero and a number has been selected
            val viable = viewModel.selfDefinedLoanAmount != "0" && viewModel.selectedNumber != null
            LoggerFacade.info("margin subscribe enter custom price, self defined loan amount")
            // Passes the viability flag on to the trade setting; nothing happens when tradeSetting
            // is null.
            viewModel.tradeSetting?.refresh(viable)
        }
    }
}
