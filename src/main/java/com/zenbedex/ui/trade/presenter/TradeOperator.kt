/*
 * Sends create, modify and cancel order requests and routes each response to a matching handler.
 * Each method combines fields from TradeOperatorModel with the client id and account code from
 * UserAccountManager. It sends the request through TradeWrapper with the single-data transformer
 * and returns the Disposable to the caller. The handlers then call back into dismissDialog or
 * showFailure, which drive the OrderResultView, and notify the optional listener.
 */
package com.zenbedex.ui.trade.presenter

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.http.rx.RxTransformers
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.OrderCancelReq
import com.zenbedex.http.model.trade.OrderCreateReq
import com.zenbedex.http.model.trade.OrderModifyReq
import com.zenbedex.http.model.trade.OrderOperatorResp
import com.zenbedex.middleware.http.wrapper.TradeWrapper
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.trade.view.OrderResultView
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 下单、改单、撤单操作。
 */
class TradeOperator constructor(
    private val context: Context,
    private val dialogView: OrderResultView,
    internal val listener: OrderOperationListener?
) {
    /**
     * Validity is GTD when isGtdOrder is set and DAY otherwise. validUntil is formatted and sent
     * in both cases.
     */
    fun createOrder(tradeOperationsInfo: TradeOperatorModel): Disposable {
        LoggerFacade.info("start to create order, marketCode = " + tradeOperationsInfo.marketCode
                + ", isGtdOrder = " + tradeOperationsInfo.isGtdOrder)
        val clientId = UserAccountManager.ebcClientId
        val accountCode = UserAccountManager.getCurrentAccountCode()
        val marketCode = tradeOperationsInfo.marketCode
        val stockCode = tradeOperationsInfo.stockCode
        val bidAsk = tradeOperationsInfo.bidAsk
        val orderPrice = tradeOperationsInfo.orderPrice
        val moneyType = tradeOperationsInfo.moneyType
        val orderVol = tradeOperationsInfo.orderVol
        val oddLot = tradeOperationsInfo.oddLot
        val orderProp = tradeOperationsInfo.orderProp
        val validity = if (tradeOperationsInfo.isGtdOrder) "GTD" else "DAY"
        // yyyyMMdd with Locale.US gives eight ASCII digits (year, month, day) whatever the device
        // locale. A new formatter on each call avoids sharing SimpleDateFormat, which is not
        // thread-safe.
        val validUntil = SimpleDateFormat("yyyyMMdd", Locale.US).format(tradeOperationsInfo.validUntilDate)
        // Arguments are positional and must follow OrderCreateReq's constructor order.
        val orderCreateReq = OrderCreateReq(clientId, accountCode, marketCode, stockCode, bidAsk,
                orderPrice, moneyType, orderVol, oddLot, orderProp, validity, validUntil)
        return TradeWrapper.createOrder(
            orderCreateReq
        )
            .compose(RxTransformers.singleDataTransformer())
            .subscribe(CreateOrderHandler(this, tradeOperationsInfo))
    }

    /**
     * The order is identified by lastOrderID, and the request resends price, currency, volume and
     * expiry date. Stock code, side, order properties and validity are not part of this request.
     */
    fun modifyOrder(tradeOperationsInfo: TradeOperatorModel): Disposable {
        LoggerFacade.info("start to modify order, marketCode = " + tradeOperationsInfo.marketCode)
        val clientId = UserAccountManager.ebcClientId
        val accountCode = UserAccountManager.getCurrentAccountCode()
        val marketCode = tradeOperationsInfo.marketCode
        val lastOrderID = tradeOperationsInfo.lastOrderID
        val orderPrice = tradeOperationsInfo.orderPrice
        val moneyType = tradeOperationsInfo.moneyType
        val orderVol = tradeOperationsInfo.orderVol
        val validUntil = SimpleDateFormat("yyyyMMdd", Locale.US).format(tradeOperationsInfo.validUntilDate)
        val orderModifyReq = OrderModifyReq(clientId, accountCode, marketCode, lastOrderID,
                orderPrice, moneyType, orderVol, validUntil)
        return TradeWrapper.modifyOrder(
            orderModifyReq
        )
            .compose(RxTransformers.singleDataTransformer())
            .subscribe(ModifyOrderHandler(this, tradeOperationsInfo))
    }

    /**
     * A cancel needs only the client, account, market and lastOrderID. The response goes to
     * CancelOrderHandler.
     */
    fun cancelOrder(tradeOperationInfo: TradeOperatorModel): Disposable {
        LoggerFacade.info("start to cancel order, marketCode = " + tradeOperationInfo.marketCode)
        val clientId = UserAccountManager.ebcClientId
        val accountCode = UserAccountManager.getCurrentAccountCode()
        val marketCode = tradeOperationInfo.marketCode
        val lastOrderID = tradeOperationInfo.lastOrderID
        val cancelReq = OrderCancelReq(clientId, accountCode, marketCode, lastOrderID)
        return TradeWrapper.cancelOrder(
            cancelReq
        )
            .compose(RxTransformers.singleDataTransformer())
            .subscribe(CancelOrderHandler(this, tradeOperationInfo))
    }

    internal fun dismissDialog() {
        dialogView.closeDialog()
    }

    /**
     * Passes the response code and error along with a local title, then hides loading. The title
     * is empty when getFailureText finds no match.
     */
    internal fun showFailure(data: Data<OrderOperatorResp>, orderType: String?) {
        dialogView.showOrderError(data.code, data.error, getFailureText(orderType))
        dialogView.hideLoading()
    }

    /**
     * Maps "B", "0" and "2" to the modify_order_failed, failed_order and fail_cancel strings. Any
     * other value, including null, gives an empty title.
     */
    private fun getFailureText(operationActionName: String?): String {
        var text = ""
        when (operationActionName) {
            "B" -> text = context.getString(R.string.modify_order_failed)
            "0" -> text = context.getString(R.string.failed_order)
            "2" -> text = context.getString(R.string.fail_cancel)
        }
        return text
    }
}
