/*
 * Fills in PDF URLs for the presenter's protocol list from a fetched URL reply. Each call rewrites
 * protocolUrl on every model, not just the requested one, then returns the model at index; an
 * index out of range throws only after all URLs are set.
 */
package com.zenbedex.ui.protocol.sign

import com.zenbedex.helper.TradeProtocolHelper
import com.zenbedex.http.model.trade.TradeProtocolsUrlResp
import com.zenbedex.ui.protocol.ProtocolModel
import io.reactivex.functions.Function

class ProtocolUrlMapper(private val presenter: ProtocolSignPresenter, private val index: Int): Function<TradeProtocolsUrlResp, ProtocolModel> {
    override fun apply(resp: TradeProtocolsUrlResp): ProtocolModel {

        val modelList = presenter.protocolModelList
        for (model in modelList) {
            val url = TradeProtocolHelper.getProtocolPdfUrl(model, resp.getData())
            model.protocolUrl = url
        }
        return presenter.protocolModelList[index]
    }
}
