/*
 * Stores the number picked in the second picker as the model's selectedNumber and asks the trade
 * setting to refresh.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.viewmodel.IpoTradeModel
import com.zenbedex.ui.trade.widget.IpoTradeNumberSelectView

internal class MarginNumberSelectListener(
        private val context: Context, private val item: IpoTradeModel, private val title: String
) : IpoTradeNumberSelectView.NumberSelectListener {

    override fun onSelect(result: String, itemIndex: Int) {
        LoggerFacade.info("margin subscribe number select, result = $result, itemIndex = $itemIndex")
        // itemIndex indexes selectedNumberList, which the range listener refills, so it must fall
        // within that list's current size.
        item.selectedNumber = item.selectedNumberList[itemIndex]

        item.tradeSetting?.refresh(true)
    }
}
