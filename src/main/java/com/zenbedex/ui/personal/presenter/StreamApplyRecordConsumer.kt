/*
 * Success end of the record query: logs how many records arrived and shows the list in the view,
 * which may be empty.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.personal.viewmodel.StreamingService
import io.reactivex.functions.Consumer

internal class StreamApplyRecordConsumer(private val presenter: StreamRecordPresenter) : Consumer<List<StreamingService>> {

    override fun accept(list: List<StreamingService>) {
        LoggerFacade.info("query stream apply record success, applyRecord size = ${list.size}")

        val view = presenter.view
        view.showRecords(list)
    }
}
