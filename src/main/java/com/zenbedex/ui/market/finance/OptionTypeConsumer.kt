/*
 * Success callback of the option type request: it passes each response as is to the presenter,
 * whose processOptionTypes decides what the view shows.
 */
package com.zenbedex.ui.market.finance

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.OptionResp
import io.reactivex.functions.Consumer

internal class OptionTypeConsumer(private val presenter: OptionTypePresenter) : Consumer<Data<OptionResp>> {
    override fun accept(result: Data<OptionResp>) {
        presenter.processOptionTypes(result)
    }
}
