/*
 * Records the custom-price checkbox's choice of margin subscribe type in the loan model and
 * redraws that row. Each callback first resets the row through the owning binder, then sets a
 * type, then refreshes the trade settings.
 */
package com.zenbedex.ui.trade.ipo2

import android.widget.CompoundButton
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.ipo2.IpoMarginRangeSelectBinder.MarginRangeSelectViewHolder
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel

internal class CustomPriceCheckListener(
    private val owner: IpoMarginRangeSelectBinder,
    private val presenter: MarginRangeSelectViewHolder,
    private val viewModel: IpoLoanModel
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        owner.invokeResetAll(presenter, viewModel)
        when {
            isChecked -> {
                LoggerFacade.info("select margin subscribe enter custom price type")
                viewModel.marginSubscribeType = "customPrice"
                owner.invokeTypePool().notifyItemChanged(presenter.adapterPosition)
            }
            // When this box is unchecked and the flatly box is also unchecked, no type is
            // selected, so the type falls back to "default". If the flatly box is checked, the
            // type is left as it is.
            !presenter.flatlyCheckBox.isChecked -> {
                LoggerFacade.info("margin subscribe type is all unselected")
                viewModel.marginSubscribeType = "default"
                owner.invokeTypePool().notifyItemChanged(presenter.adapterPosition)
            }
        }
        viewModel.tradeSetting?.refresh()
    }
}
