/*
 * Applies a choice from the MinuteChooseDialog by storing a report type code on the frame, showing
 * the chosen label, logging it, and redrawing the finance comparison.
 */
package com.zenbedex.ui.market.detail

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.widget.dialog2.MinuteChooseDialog

internal class SelectorItemListener(private val owner: FinanceHKFrame) : MinuteChooseDialog.OnMinuteSelectedListener {

    override fun onItemSelected(label: String, index: Int) {
        // Maps the selector position to the report type code
        when (index) {
            1 -> {
                owner.reportType = 4
            }
            2 -> {
                owner.reportType = 2
            }
            3 -> {
                owner.reportType = 1
            }
            4 -> {
                owner.reportType = 3
            }
            else -> {
                owner.reportType = 0
            }
        }

        owner.typeSwitchView.text = label
        LoggerFacade.info("selector $label item clicked")
        // The redraw comes last, after reportType and the label have been updated.
        owner.showFinanceCmp()
    }
}
