package com.zenbedex.ui.trade.view

interface OrderResultView {

    /**
     * msg carries the response error. message is local text and may be empty.
     */
    fun showOrderError(errorCode: Int?, msg: String?, message: String?)

    fun hideLoading()

    fun closeDialog()

}
