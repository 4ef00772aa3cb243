/*
 * Handles a choice in the range picker of the cash subscription row. It replaces the candidate
 * numbers with the chosen range's entries and clears any earlier pick. It then redraws the number
 * picker with the new candidates and asks the trade setting to refresh.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.mapper.TradeDataMapper
import com.zenbedex.ui.trade.viewmodel.IpoTradeModel
import com.zenbedex.ui.trade.widget.IpoTradeNumberSelectView

internal class CashRangeSelectListener(
        private val context: Context, private val item: IpoTradeModel, private val title: String, private val holder: IpoCashRangeSelectAdapter.CashRangeViewHolder
) : IpoTradeNumberSelectView.NumberSelectListener {

    override fun onSelect(result: String, itemIndex: Int) {
        LoggerFacade.info("cash subscribe number range select, result = $result, itemIndex = $itemIndex")
        // a new range resets the previously selected number
        item.selectedNumber = null
        item.selectedNumberList.clear()
        // itemIndex is used directly as a position in rangeList, so it must be a valid index into
        // that list.
        item.selectedNumberList.addAll(item.rangeList[itemIndex])

        val selectNumberView = holder.numberSelectView
        selectNumberView.setTradeNumbers(TradeDataMapper.formatNumberTexts(context, item.selectedNumberList))
        // An empty select text shows the number picker with no choice made, which matches
        // selectedNumber being null.
        holder.numberSelectView.setSelectText("")
        item.tradeSetting?.refresh()
    }
}
