/*
 * Applies a choice from the number picker to the loan model.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.ui.trade.widget.IpoTradeNumberSelectView

class PriceTypeSelectListener internal constructor(
    private val context: Context,
    private val viewModel: IpoLoanModel,
    private val title: String
) : IpoTradeNumberSelectView.NumberSelectListener {

    override fun onSelect(result: String, itemIndex: Int) {
        LoggerFacade.info("margin subscribe flatly price type, apply number select, result = $result, itemIndex = $itemIndex")
        // `itemIndex` must be a valid position in `interestNumberList`. The `result` text is only
        // logged.
        viewModel.interestModel = viewModel.interestNumberList[itemIndex]
        viewModel.tradeSetting?.refresh(true)
    }
}
