/*
 * Requests the option types of one stock and turns each outcome into a single view call.
 * loadOptionTypes subscribes with two consumer objects: the success one calls back into
 * processOptionTypes, and the error one calls showError itself. Both read the lateinit view, so
 * attach must run before any response or failure arrives, or the read throws.
 */
package com.zenbedex.ui.market.finance

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.StringUtils
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.OptionResp
import com.zenbedex.http.model.market.StockCommonReq
import com.zenbedex.middleware.http.wrapper.MarketApi
import com.zenbedex.ui.market.contract.OptionTypeContract
import com.zenbedex.ui.market.contract.OptionTypeView
import com.zenbedex.ui.market.viewmodel.NamedTypeItem

class OptionTypePresenter : OptionTypeContract {
    internal lateinit var view: OptionTypeView

    override fun attach(view: OptionTypeView) {
        this.view = view
    }

    override fun loadOptionTypes(marketCode: String, stockCode: String) {
        val req = StockCommonReq()
                .setMarketCode(marketCode)
                .setStockCode(stockCode)
        MarketApi.fetchOptions(req)
                .subscribe(OptionTypeConsumer(this), OptionTypeErrorConsumer(this))
    }

    /**
     * Picks one view call: showOptionTypes for a non-empty list, showEmpty for an empty list, and
     * showError for a null list or for any response that is not a strict success.
     */
    internal fun processOptionTypes(data: Data<OptionResp>) {
        when {
            data.isStrictSuccess -> {
                val list = mutableListOf<NamedTypeItem>()
                // A null optionList counts as a failure, not as an empty result.
                data.entity.optionList?.let {
                    if (it.isEmpty()) {
                        LoggerFacade.info("request option type list error, size = 0")
                        view.showEmpty()
                    } else {
                        LoggerFacade.info("request option type list succeed")
                        // Each bean becomes one item, in response order, with its name and type
                        // passed through nullToEmpty.
                        it.forEach { bean ->
                            list.add(NamedTypeItem(StringUtils.nullToEmpty(bean.name), StringUtils.nullToEmpty(bean.type)))
                        }
                        view.showOptionTypes(list)
                    }
                } ?: run {
                    LoggerFacade.error("request option type list error, entity = null")
                    view.showError()
                }
            }
            else -> {
                // Any response that is not a strict success ends here, whatever its code.
                LoggerFacade.error("request option type list error, code = ${data.code}, msg = ${data.strictMsg}")
                view.showError()
            }
        }
    }
}
