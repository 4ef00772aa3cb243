/*
 * Declares the view contract for a subscription screen. It covers enabling the submit and other
 * buttons, and showing status, account, protocol, result and error content. It also covers
 * clearing input, dismissing progress, collecting Disposables and supplying a Context.
 */
package com.zenbedex.ui.trade.view

import android.content.Context
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.trade.viewmodel.SubscribeModel
import com.zenbedex.ui.trade.viewmodel.SubscribeResult
import io.reactivex.disposables.Disposable

interface TradeView {
    fun setSubmitEnabled(enabled: Boolean)

    fun refreshAccount()

    fun setButtonsEnabled(enabled: Boolean)

    fun showStatusText(textRes: Int)

    fun showAccountInfo(subscribeModel: SubscribeModel)

    fun showProtocol(protocolModel: ProtocolModel)

    fun showApplyResult(subscribeResult: SubscribeResult)

    fun showError(code: Int?, msg: String?)

    fun clearInput()

    fun dismissProgress()

    /**
     * Accepts any number of Disposables, so several subscriptions can be registered in one call.
     */
    fun addDisposables(vararg d: Disposable)

    /**
     * The result is passed straight to the error message and toast helpers.
     */
    fun getViewContext(): Context

}
