/*
 * Handles an index detail response: on success it passes the entity to a view that is still
 * attached; otherwise it only logs, and the view keeps what it showed before.
 */
package com.zenbedex.ui.market.finance

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.DataPack
import com.zenbedex.http.model.market.MarketIndexDetailResp
import io.reactivex.functions.Consumer

internal class WarrantIndexDetailConsumer(private val presenter: WarrantsPresenter) : Consumer<DataPack<Data<MarketIndexDetailResp>>> {

    override fun accept(pack: DataPack<Data<MarketIndexDetailResp>>) {
        val resp = pack.resp

        // Checks isSuccess, unlike the isStrictSuccess checks in the other consumers.
        if (resp.isSuccess) {
            presenter.view?.showIndexDetail(resp.entity)
        } else {
            LoggerFacade.info("getStockQuote error, code=" + resp.code + "  msg=" + resp.error)
        }
    }
}
