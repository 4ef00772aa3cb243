/*
 * Click handler for a row's stock area. At click time it reads the market code, stock code, type
 * and name from the model, logs the two codes, and asks Navigator to open that stock from the
 * stored context.
 */
package com.zenbedex.ui.trade.adapter

import android.content.Context
import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.Navigator
import com.zenbedex.ui.trade.viewmodel.OrderModel

internal class StockDetailClickListener(private val model: OrderModel,
                                        private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        val marketCode = model.marketCode
        val stockCode = model.stockCode
        val stockType = model.stockType
        val stockName = model.stockName

        LoggerFacade.info("click to enter stock detail, stock code: $stockCode, market code: $marketCode")

        Navigator.openStock(
            context,
            marketCode,
            stockCode,
            stockName,
            stockType
        )
    }
}
