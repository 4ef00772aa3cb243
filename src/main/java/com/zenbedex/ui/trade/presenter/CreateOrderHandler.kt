/*
 * Handles the create-order response. On success it logs, closes the operator's dialog and calls
 * onSuccess. On failure it logs the code and strict message, shows the error through the operator
 * with orderModel's orderType selecting the title, then calls onFailure. Both callbacks are
 * skipped when the listener is null.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.OrderOperatorResp
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel
import io.reactivex.functions.Consumer

internal class CreateOrderHandler constructor(
        private val operator: TradeOperator,
        private val orderModel: TradeOperatorModel) : Consumer<Data<OrderOperatorResp>> {
    @Throws(Exception::class)
    override fun accept(orderOperatorRespData: Data<OrderOperatorResp>) {
        if (orderOperatorRespData.isSuccess) {
            LoggerFacade.info("create order is succeed")
            operator.dismissDialog()
            operator.listener?.onSuccess()
        } else {
            LoggerFacade.error("create order is failed, errorCode = " + orderOperatorRespData.code + ", errorMsg = " + orderOperatorRespData.strictMsg)
            operator.showFailure(orderOperatorRespData, orderModel.orderType)
            operator.listener?.onFailure()
        }
    }
}
