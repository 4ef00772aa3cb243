/*
 * Keeps the self-defined loan amount in the model in step with the amount input.
 */
package com.zenbedex.ui.trade.ipo2

import com.zenbedex.base.simple.TextWatcherAdapter
import com.zenbedex.ui.trade.ipo2.IpoMarginRangeSelectBinder.MarginRangeSelectViewHolder
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.widget.keyboard.KeyboardEditText

class LoanAmountTextWatcher internal constructor(
    private val amountInput: KeyboardEditText,
    private val viewModel: IpoLoanModel,
    private val presenter: MarginRangeSelectViewHolder
) : TextWatcherAdapter() {

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Any typed amount cancels a chosen proportion, so the two inputs never both hold a value.
        viewModel.selectProportion = "0"
        val content = amountInput.text.toString()
        // Reads the input's full current text rather than the changed span. Empty text is stored
        // as "0", which the dismiss logic treats as no amount.
        if (content.isNotEmpty()) {
            viewModel.selfDefinedLoanAmount = content
        } else {
            viewModel.selfDefinedLoanAmount = "0"
        }
    }
}
