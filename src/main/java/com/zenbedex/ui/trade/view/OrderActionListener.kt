/*
 * Receives an operation action name together with the OrderModel it applies to.
 */
package com.zenbedex.ui.trade.view

import com.zenbedex.ui.trade.viewmodel.OrderModel

interface OrderActionListener {

    fun onOrderAction(operationActionName: String, orderModel: OrderModel)
}
