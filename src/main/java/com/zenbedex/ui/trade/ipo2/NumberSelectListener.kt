/*
 * Handles a pick in the custom-price number picker by storing the chosen entry of
 * selectedNumberList as selectedNumber. It then refreshes the trade settings, passing whether a
 * proportion or a loan amount is already set.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.ui.trade.widget.IpoTradeNumberSelectView

class NumberSelectListener internal constructor(
    private val context: Context,
    private val viewModel: IpoLoanModel,
    private val title: String
) : IpoTradeNumberSelectView.NumberSelectListener {
    override fun onSelect(result: String, itemIndex: Int) {
        LoggerFacade.info("margin subscribe enter custom price type, subscribe number select, result = $result, itemIndex = $itemIndex")
        // itemIndex must lie within selectedNumberList as filled by RangeSelectListener; an
        // out-of-range index throws.
        viewModel.selectedNumber = viewModel.selectedNumberList[itemIndex]
        // True when either value differs from the "0" unset marker; e.g. proportion "0" with
        // amount "5000" gives true.
        val hadProportionAmount = viewModel.selectProportion != "0" || viewModel.selfDefinedLoanAmount != "0"
        viewModel.tradeSetting?.refresh(hadProportionAmount)
    }
}
