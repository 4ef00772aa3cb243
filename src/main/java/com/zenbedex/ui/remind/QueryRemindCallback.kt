/*
 * Handles the response to the reminder-price query. It picks out the entry for one stock and
 * passes that entry, or null, to the view.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.RemindPriceInfo
import io.reactivex.functions.Consumer

internal class QueryRemindCallback(private val presenter: StockRemindPresenter, private val stockCode: String) :
    Consumer<Data<List<Map<String, RemindPriceInfo>>>> {
    @Throws(Exception::class)
    override fun accept(response: Data<List<Map<String, RemindPriceInfo>>>) {
        if (response.isStrictSuccess) {
            // The entity is a list of maps keyed by stock code, and the first map containing
            // stockCode wins. For example, [{A:x},{B:y}] with "B" gives y. No match, or a null
            // value under the key, gives null.
            presenter.view.showRemindPrice(
                response.entity
                    .stream()
                    .filter { priceMap -> priceMap.containsKey(stockCode) }
                    .findFirst()
                    .map { priceMap -> priceMap[stockCode] }
                    .orElse(null)
            )
            LoggerFacade.info("query stock remind success")
        } else {
            // The failure is reported here only when the response is not a success.
            presenter.view.onRemindQueryFailed()
            LoggerFacade.error("query stock remind fail,code = %s", response.code)
        }
    }

}
