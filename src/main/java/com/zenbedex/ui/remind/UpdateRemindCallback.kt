/*
 * Handles the save response. On success it marks the stock's portfolio entry with whether any
 * reminder is enabled, then tells the view the save finished; otherwise it shows the server error.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.middleware.cache.LoginStateManager
import com.zenbedex.middleware.manager.PortfolioManager
import com.zenbedex.ui.remind.helper.RemindHelper
import io.reactivex.functions.Consumer

internal class UpdateRemindCallback(
    private val presenter: StockRemindPresenter,
    private val stockCode: String,
    private val stockList: List<Any>
) : Consumer<Data<List<Any>>> {
    @Throws(Exception::class)
    override fun accept(response: Data<List<Any>>) {
        // Uses isSuccess, unlike the isStrictSuccess check in the query callbacks.
        if (response.isSuccess) {
            LoggerFacade.info("update stock remind success")
            val portfolioManager = PortfolioManager.getInstance()
            val portfolioList = portfolioManager.allStocks
            val index = LoginStateManager.findStockIndex(portfolioList, stockCode)
            // A negative or too-large index skips the portfolio update, but onRemindsSaved still
            // runs.
            if (index > -1 && index < portfolioList.size) {
                val portfolioBean = portfolioList[index]
                portfolioBean.setMsg(RemindHelper.hasEnabledRemind(stockList))
            }
            presenter.view.onRemindsSaved()
        } else {
            LoggerFacade.error("remind request stockInfo fail,code = %s", response.code)
            presenter.view.showToast(response.error)
        }
    }

}
