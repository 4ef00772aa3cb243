/*
 * Ties the custom keyboard to focus on the amount input. Gaining focus opens the keyboard and
 * registers a dismiss listener that reads `presenter` and `viewModel` from this object.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.View
import com.zenbedex.ui.trade.ipo2.IpoMarginRangeSelectBinder.MarginRangeSelectViewHolder
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.widget.keyboard.KeyboardEditText
import com.zenbedex.widget.keyboard.KeyboardManager

internal class KeyboardFocusListener(
    val amountInput: KeyboardEditText,
    val viewModel: IpoLoanModel,
    val presenter: MarginRangeSelectViewHolder
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            KeyboardManager.INSTANCE.showKeyboard(amountInput)
            KeyboardManager.INSTANCE.setOnDismissListener(KeyboardDismissListener(this))
        } else {
            // Losing focus closes the keyboard connection and removes the dismiss listener, so a
            // later dismissal cannot refresh this row.
            KeyboardManager.INSTANCE.finishKeyboardConnection()
            KeyboardManager.INSTANCE.setOnDismissListener(null)
        }
    }
}
