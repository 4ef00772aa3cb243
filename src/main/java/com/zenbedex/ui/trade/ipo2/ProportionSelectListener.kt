/*
 * Handles a pick in the proportion picker by storing the percentage without its sign and clearing
 * any typed loan amount. It then refreshes the trade settings with whether a subscription number
 * is already chosen.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.ui.trade.widget.IpoTradeNumberSelectView

class ProportionSelectListener internal constructor(
    private val viewModel: IpoLoanModel,
    private val context: Context,
    private val title: String
) : IpoTradeNumberSelectView.NumberSelectListener {
    override fun onSelect(result: String, itemIndex: Int) {
        LoggerFacade.info("margin subscribe enter custom price, proportion select, subscribe number select, result = $result, itemIndex = $itemIndex")
        // A pick of "30%" is stored as "30"; choosing a proportion also puts the custom loan
        // amount back to the "0" unset marker.
        viewModel.selectProportion = result.replace("%", "")
        viewModel.selfDefinedLoanAmount = "0"

        val hadNumberSelect = viewModel.selectedNumber != null
        viewModel.tradeSetting?.refresh(hadNumberSelect)
    }
}
