/*
 * Success end of the cancel chain: a successful response is logged and the view is asked to
 * refresh its records; any other response does nothing.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import io.reactivex.functions.Consumer

internal class StreamCancelConsumer(private val presenter: StreamRecordPresenter) : Consumer<Data<EmptyData>> {

    override fun accept(data: Data<EmptyData>) {
        if (data.isSuccess()) {
            LoggerFacade.info("submit stream cancel success, code = ${data.code}")

            presenter.view.refreshRecords()
        }
    }
}
