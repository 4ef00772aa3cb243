package com.zenbedex.ui.market.detail

import android.view.View
import android.widget.AdapterView
import cn.belnorex.logger.LoggerFacade

internal class FilterItemClickListener(private val owner: FinanceHKFrame) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = owner.gridAdapter.getItem(position)
        // The name returned by setStockMixName is what gets logged.
        val name = owner.setStockMixName(item.titleRes)
        owner.histogramView.text = owner.formatTitle("")
        LoggerFacade.info("$name is clicked")
        // The activated state of financeCmpButton decides whether finance or industry comparison
        // is reloaded.
        if(owner.financeCmpButton.isActivated) {
            owner.showFinanceCompare()
        } else {
            owner.showIndustryCompare()
        }
    }
}
