/*
 * After a successful stream apply submit, logs the code and switches the view to its empty state.
 * A non-success response causes no view change in this consumer.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import io.reactivex.functions.Consumer

class StreamSubmitConsumer(
    private val presenter: StreamApplyPresenter
) : Consumer<Data<EmptyData>> {

    override fun accept(t: Data<EmptyData>) {
        if (t.isSuccess) {
            LoggerFacade.info("submit stream apply success, code = ${t.code}")
            presenter.view.showEmptyState()
        }
    }
}
