/*
 * Success end of the bind request: hides loading and, for a successful response, opens the
 * bind-success screen with the activity's currency name.
 */
package com.zenbedex.ui.personal.assets

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import io.reactivex.functions.Consumer

internal class BindSuccessConsumer(private val owner: ConfirmBindClickListener) : Consumer<Data<EmptyData>> {

    override fun accept(data: Data<EmptyData>) {
        owner.activity.setLoadingVisible(false)

        // In the chain built by ConfirmBindClickListener a failed bind is already turned into an
        // error by QueryBrokerAfterBindMapper, so this check only matters for other callers.
        if (data.isSuccess()) {
            LoggerFacade.info("bind settlement account success")

            BindSettlementAccountSuccessActivity.start(owner.activity.self(), owner.activity.currencyName)
        }
    }
}
