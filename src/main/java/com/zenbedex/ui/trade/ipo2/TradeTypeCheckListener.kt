/*
 * Switches the margin row between entering a proportion and entering a custom amount. Only one of
 * the two inputs is visible at a time, and the value of the hidden one is cleared through the
 * owning binder.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.View
import android.widget.RadioGroup
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.ui.trade.ipo2.IpoMarginRangeSelectBinder.MarginRangeSelectViewHolder
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel

internal class TradeTypeCheckListener(
    private val owner: IpoMarginRangeSelectBinder,
    private val presenter: MarginRangeSelectViewHolder,
    private val viewModel: IpoLoanModel
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_self_financing_ratio -> {
                LoggerFacade.info("click self financing ratio view")
                presenter.customPriceInput.visibility = View.GONE
                presenter.customProportionSelect.visibility = View.VISIBLE
                // Choosing the ratio mode discards any custom amount, so a stale amount does not
                // take part in later refreshes.
                owner.invokeClearCustomPrice(presenter, viewModel)
            }
            R.id.rb_self_financing_amount -> {
                LoggerFacade.info("click self financing amount view")
                presenter.customProportionSelect.visibility = View.GONE
                presenter.customPriceInput.visibility = View.VISIBLE
                // Focusing the amount input lets the user type at once. The proportion is then
                // reset, so only the amount counts.
                presenter.customPriceInput.requestFocus()
                owner.invokeResetProportion(presenter, viewModel)
            }
        }
        // Runs for every checked id, including ids not listed above, and always passes false.
        viewModel.tradeSetting?.refresh(false)
    }
}
