package com.zenbedex.ui.trade.view

interface OrderResultView {

    /**
     * msg carries the response error. title is local text and may be empty.
     */
    fun showOrderError(errorCode: Int?, msg: String?, title: String)

    fun hideLoading()

    fun closeDialog()

}
