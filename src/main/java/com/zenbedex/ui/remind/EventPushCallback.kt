/*
 * Passes fields "1", "2" and "7" of each pushed map to the view, which are the presenter's
 * quoteTypes, using "--" for any missing key; values that are not maps are only logged.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal class EventPushCallback(
    private val presenter: StockRemindPresenter
) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(value: Any) {
        // Events with an id other than 100 arrive from EventSourceMapper as None.VOID, so the as?
        // cast gives null and the failure branch runs.
        val priceMap = value as? Map<*, *>
        if (priceMap != null) {
            LoggerFacade.debug("remind source push success")
            presenter.view.showPushedQuote(
                priceMap["1"] as String? ?: "--",
                priceMap["2"] as String? ?: "--",
                priceMap["7"] as String? ?: "--"
            )
        } else {
            LoggerFacade.error("remind source push fail")
        }
    }

}
