/*
 * Handles a pick in the custom-price range picker by replacing the model's candidate numbers with
 * those of the chosen range and clearing the previous number pick. It rebuilds the held row's
 * number picker from the new list, then refreshes the trade settings.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.mapper.TradeDataMapper
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.ui.trade.widget.IpoTradeNumberSelectView

class RangeSelectListener internal constructor(
    private val context: Context,
    private val viewModel: IpoLoanModel,
    private val title: String,
    private val holder: IpoMarginRangeSelectBinder.MarginRangeSelectViewHolder
) : IpoTradeNumberSelectView.NumberSelectListener {
    override fun onSelect(result: String, itemIndex: Int) {
        LoggerFacade.info("margin subscribe enter custom price type, subscribe number range select, result = $result, itemIndex = $itemIndex")
        // The earlier number pick may not belong to the new range, so it is cleared before the
        // list is swapped.
        viewModel.selectedNumber = null
        viewModel.selectedNumberList.clear()
        // itemIndex must lie within rangeModelList; the chosen range entry becomes the new
        // contents of selectedNumberList.
        viewModel.selectedNumberList += viewModel.rangeModelList[itemIndex]
        holder.customNumberSelect.setTradeNumbers(TradeDataMapper.formatNumberTexts(context, viewModel.selectedNumberList))
        // selectedNumber is null at this point, so the picker shows the formatted value for no
        // selection.
        holder.customNumberSelect.setSelectText(TradeDataMapper.formatRangeItem(context, viewModel.selectedNumber))
        // Called without an argument, unlike the other listeners, since no number is selected
        // right after a range change.
        viewModel.tradeSetting?.refresh()
    }
}
