/*
 * Handles taps on the indicator grid by logging the tapped item's title, resetting the histogram
 * title text, and then redrawing whichever comparison is active.
 */
package com.zenbedex.ui.market.detail

import android.view.View
import android.widget.AdapterView
import cn.belnorex.logger.LoggerFacade

internal class FilterItemClickListener(private val owner: FinanceHKFrame) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = owner.gridAdapter.getItem(position)
        // The title of the tapped indicator is what gets logged.
        val name = owner.getString(item.titleRes)
        owner.histogramView.text = owner.formatTitle("")
        LoggerFacade.info("$name is clicked")
        // The finance compare button's activated state picks the mode. When it is not activated,
        // the industry comparison is redrawn instead.
        if(owner.financeCmpButton.isActivated) {
            owner.showFinanceCmp()
        } else {
            owner.showIndustryCmp()
        }
    }
}
