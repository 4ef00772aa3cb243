/*
 * Handles the quote response. On success it shows the price, change ratio, colour and previous
 * close, then may start the push subscription for the stock.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.NumberUtils
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.StockRemindQuoteResp
import com.zenbedex.middleware.account.AccountStatus
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.util.StockUtils
import io.reactivex.functions.Consumer

internal class StockInfoCallback(
    private val presenter: StockRemindPresenter,
    private val marketCode: String,
    private val stockCode: String
) : Consumer<Data<StockRemindQuoteResp>> {
    @Throws(Exception::class)
    override fun accept(response: Data<StockRemindQuoteResp>) {
        if (response.isStrictSuccess) {
            LoggerFacade.info("remind request stockInfo success")
            val resp = response.entity
            // Null strings become "--". A preClose of "--" then goes to parseFloatOr with fallback
            // 0f, and a null colorType passes 0 to getTextColor.
            val price = resp.lastPrice ?: "--"
            val preClose = resp.prevClosePrice ?: "--"
            presenter.view.showQuote(
                price, resp.changeRatio ?: "--",
                AppConfigManager.getInstance().getTextColor(resp.colorType ?: 0), NumberUtils.parseFloatOr(preClose, 0f)
            )

            // subscribe to pushed quotes for Hong Kong stocks
            if (!presenter.isRequesting
                && AccountStatus.isStateActive
                && StockUtils.isHKMarket(marketCode)
            ) {
                // Reached only with an active account and while isRequesting is false, which holds
                // before any subscription; subscribe first stops any earlier stream.
                presenter.subscribe(presenter.quoteTypes, marketCode, stockCode)
            }
        } else {
            LoggerFacade.error("remind request stockInfo fail,code = %s", response.code)
            // A failed quote only stops the refresh; no placeholder values are shown.
            presenter.view.onQuoteFailed()
        }
    }

}
