/*
 * Switches the activated highlight between the finance and industry comparison tabs, and asks the
 * owning frame to load the comparison that matches the clicked tab.
 */
package com.zenbedex.ui.market.detail

import android.view.View

import cn.belnorex.logger.LoggerFacade

import com.zenbedex.R

class CompareTabClickListener internal constructor(private val owner: FinanceHKFrame) : View.OnClickListener {
    private var selectedView = owner.financeCmpButton

    override fun onClick(view: View) {
        // Clicking the tab that is already selected skips the highlight swap, but the switch below
        // still reloads its comparison.
        if (view !== this.selectedView) {
            this.selectedView.isActivated = false

            this.selectedView = view

            view.isActivated = true
        }

        // Views with any other id change the highlight but load nothing.
        when (view.id) {
            R.id.finance_cmp -> {
                LoggerFacade.info("finance compare clicked")

                this.owner.showFinanceCmp()
            }
            R.id.industry_cmp -> {
                LoggerFacade.info("industry compare clicked")

                this.owner.showIndustryCmp()
            }
        }
    }
}
