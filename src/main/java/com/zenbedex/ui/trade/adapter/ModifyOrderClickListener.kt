/*
 * Click handler for a row's modify control: it logs the order id, then passes the action code "B"
 * and the row's model to the optional listener, and does nothing more when that listener is null.
 */
package com.zenbedex.ui.trade.adapter

import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.view.OrderActionListener
import com.zenbedex.ui.trade.viewmodel.OrderModel

internal class ModifyOrderClickListener(private val model: OrderModel,
                                        private val listener: OrderActionListener?) : View.OnClickListener {

    override fun onClick(v: View?) {
        LoggerFacade.info("click to modify order, order id: ${model.orderId}")
        listener?.onOrderAction("B", model)
    }
}
