/*
 * Lists the user's streaming service applications and lets eligible ones be cancelled. initViews
 * creates the presenter and layout, then initData defines the cancel action and starts loading;
 * the presenter reports back through the StreamRecordView methods to show records, refresh after a
 * cancel or report errors. Records sit in one mutable list bound to the adapter, so each reload
 * clears and refills it in place. Cancelling opens a keyboard dialog built from the chosen record,
 * and its outcome comes back through refreshRecords or showCancelError.
 */
package com.zenbedex.ui.personal.streaming

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.belnorex.route.api.RouteManager
import cn.belnorex.ui.core.SuperToast
import cn.belnorex.ui.core.roundview.RoundTextView
import cn.belnorex.utils.support.DeviceUtil
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.ui.personal.adapter2.StreamingRecordBinder
import com.zenbedex.ui.personal.callback.StreamRecordView
import com.zenbedex.ui.personal.presenter.StreamRecordPresenter
import com.zenbedex.ui.personal.viewmodel.StreamingApplyDetail
import com.zenbedex.ui.personal.viewmodel.StreamingService
import com.zenbedex.widget.dialog.NotifyDialog
import com.zenbedex.widget.keyboard.StreamingApplyKeyboard
import kotlinx.android.synthetic.main.activity_streaming_apply_record.*
import me.drakeet.multitype.MultiTypeAdapter

class StreamingApplyRecordActivity : BaseActivity(), StreamRecordView {

    /**
     * The current cancel dialog, kept so refreshRecords and showCancelError can stop its loading
     * state; null until a cancel is started.
     */
    private var keyboardDialog: StreamingApplyKeyboard? = null

    internal lateinit var streamingRecordPresenter: StreamRecordPresenter

    private lateinit var multiTypeAdapter: MultiTypeAdapter

    /**
     * The same list instance the adapter reads; it is cleared and refilled rather than replaced,
     * so the adapter keeps seeing it.
     */
    private var items = mutableListOf<Any>()

    /**
     * Must be set before showRecords runs, because showRecords attaches it to records.
     */
    private lateinit var onCancelAction: (StreamingService) -> Unit

    override fun initViews() {
        setContentView(R.layout.activity_streaming_apply_record)
        // The presenter has to exist before initData asks it to load.
        streamingRecordPresenter = StreamRecordPresenter(this)
        initLayout()
        initData()
    }

    private fun initLayout() {
        flel_streaming_apply_record.setLoadingView(R.layout.resources_layout_loading)
        flel_streaming_apply_record.setFailedView(R.layout.resources_layout_failed)
        flel_streaming_apply_record.setEmptyView(R.layout.resources_layout_empty)
        // The reload hint in the failed view triggers a new load through RetryLoadListener.
        flel_streaming_apply_record.bindReloadButton(R.id.tv_reload_hint, RetryLoadListener(this))
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(StreamingService::class.java, StreamingRecordBinder())
        multiTypeAdapter.items = items
        rv_streaming_apply_record.layoutManager = LinearLayoutManager(this)
        rv_streaming_apply_record.adapter = multiTypeAdapter
    }

    private fun initData() {
        // Turns a record into a cancellation summary: the apply-only fields stay empty, while the
        // account, amount, service name, cycle and dates come from the record; then it opens the
        // cancel confirmation.
        onCancelAction = {
            val cancelData = it.let { data ->
                StreamingApplyDetail(
                        "streaming_apply_cancel",
                        "",
                        "",
                        "",
                        "",
                        "",
                        data.paymentAccount,
                        data.paymentAmount,
                        "",
                        data.serviceName,
                        data.paymentCycle,
                        data.effectiveDate,
                        data.expirationDate
                )
            }
            keyboardDialog = CancelProcessingDialog(this, cancelData, this, cancelData)
            keyboardDialog?.show(R.string.please_confirm_cancel)
        }
        // Loading starts only after onCancelAction is assigned, since showRecords reads it.
        addDisposables2(streamingRecordPresenter.loadStreamApplyRecords())
    }

    override fun showLoading() {
        flel_streaming_apply_record.showLoading()
    }

    override fun hideLoading() {
        flel_streaming_apply_record.hideLoading()
    }

    override fun refreshRecords() {
        // Stops the open dialog's loading state, shows a submitted toast and reloads the records.
        keyboardDialog?.hideLoading()
        SuperToast.showResId(this, R.string.application_submitted)
        addDisposables2(streamingRecordPresenter.loadStreamApplyRecords())
    }

    override fun showRecords(records: List<StreamingService>) {
        // Only records with round 1 and status 3 get the cancel action; for example, round 1 with
        // status 2 gets none here.
        records.forEach { if (it.round == 1 && it.status == 3) it.onCancelAction = onCancelAction }
        items.clear()
        items.addAll(records)
        // An empty result switches to the empty view; the adapter is notified only when there is
        // something to show.
        if (items.isEmpty()) {
            flel_streaming_apply_record.showEmpty()
        } else {
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

    override fun showLoadError(throwable: Throwable) {
        flel_streaming_apply_record.hideLoading()
        // The full failed page appears only while nothing is listed; if records are already shown,
        // the error is shown as a message and the list stays.
        if (items.isEmpty()) {
            val failedView = flel_streaming_apply_record.failedView
            val tvReload = failedView.findViewById<TextView>(R.id.tv_reload_hint)
            // The reload hint's text and icon depend on whether the device has a network
            // connection right now.
            if (!DeviceUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                tvReload.setText(R.string.no_network)
                tvReload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_network_normal, 0, 0)
            } else {
                tvReload.setText(R.string.click_retry_after_fail)
                tvReload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.reload_normal, 0, 0)
            }
            val tvHint = failedView.findViewById<TextView>(R.id.tv_check_network)
            tvHint.setOnClickListener(ViewContextClickListener(failedView))
            // The separate retry button is hidden, so the reload hint is the way to retry.
            failedView.findViewById<RoundTextView>(R.id.rtv_retry).visibility = View.GONE
            flel_streaming_apply_record.showFailedDelayed()
        } else {
            ErrorMessageHelper.showThrowableError(throwable)
        }
    }

    override fun showCancelError(throwable: Throwable) {
        // The dialog's loading state is stopped before either error path.
        keyboardDialog?.hideLoading()
        // 30101: cancelling is not allowed shortly before the next deduction date
        if (throwable is ActionException && throwable.code == 30101) {
            val builder = NotifyDialog.newBuilder()
            builder.setMessage(getString(R.string.cannot_cancel_two_days_before_next_deduction_date))
            // Not cancelable, so the notice is closed through its positive button.
            builder.setCancelable(false)
            builder.setPositiveText(getString(R.string.i_know))
            val dialog = builder.create(this)
            dialog.show()
        } else {
            ErrorMessageHelper.showThrowableError(throwable)
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // Navigation goes through the router by route name.
            RouteManager.route("streamingApplyRecord").go(context)
        }
    }

}
