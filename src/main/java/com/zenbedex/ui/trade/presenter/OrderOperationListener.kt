/*
 * Callback pair that the order response handlers call after each request.
 */
package com.zenbedex.ui.trade.presenter

/**
 * 订单操作回调。
 */
interface OrderOperationListener {

    fun onSuccess()

    fun onFailure()

}
