package com.zenbedex.ui.personal.callback

import com.zenbedex.ui.personal.viewmodel.StreamingService

/**
 * View contract driven by StreamRecordPresenter for the record list, with separate error callbacks
 * for loading records and for cancelling one.
 */
interface StreamRecordView {

    fun showLoading()

    fun hideLoading()

    fun showRecords(records: List<StreamingService>)

    fun refreshRecords()

    fun showLoadError(throwable: Throwable)

    fun showCancelError(throwable: Throwable)
}
