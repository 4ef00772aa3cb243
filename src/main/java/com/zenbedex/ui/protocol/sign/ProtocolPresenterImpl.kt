/*
 * Drives the protocol-sign flow over a fixed list of three protocols built from string resources
 * and ServerConfig URLs. readIntent should run before sign, bindView and exit, because the record
 * and close flags it sets steer all three. Signing the last protocol with record on reports the
 * disclaimer to the server; every other sign succeeds locally. A successful report stores the
 * cached flag that isProtocolShown reads.
 */
package com.zenbedex.ui.protocol.sign

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zenbedex.R
import com.zenbedex.base.App
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.core.base.AnimationType
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.http.model.trade.CommonResultConvertModel
import com.zenbedex.http.model.user.ReportDisclaimerReq
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.info.DeviceInfo
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.FragmentMainActivity
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.util.SystemUtils
import com.zenbedex.widget.GuideTitle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProtocolPresenterImpl(val context: Context) : ProtocolPresenter {

    /**
     * Set from the record extra. It turns on the report for the last sign and makes exit open the
     * main screen instead of finishing.
     */
    private var recordFlag = false
    /**
     * Set from the close extra; when it is false, bindView clears the title's left action.
     */
    private var closeFlag = false
    override val protocolModelList: List<ProtocolModel> = buildProtocolList(context)

    /**
     * Example: with three protocols, only index 2 with recordFlag true reaches the network, while
     * indexes 0 and 1 return success at once.
     */
    override fun sign(index: Int): Single<CommonResultConvertModel> {
        return if (index == protocolModelList.size - 1 && recordFlag) {
            reportDisclaimer()
        } else {
            Single.just(CommonResultConvertModel(true))
        }
    }

    override fun readIntent(intent: Intent) {
        recordFlag = intent.getBooleanExtra("record", false)
        closeFlag = intent.getBooleanExtra("close", false)
    }

    override fun getProtocolObservable(position: Int): Observable<ProtocolModel> {
        // A position outside 0..2 throws IndexOutOfBoundsException here, before any Observable
        // exists.
        return Observable.just(protocolModelList[position])
    }

    override val agreeButtonText: String
        get() = context.getString(R.string.trade_protocol_read_agree)

    override fun exit() {
        // The cast requires the presenter to have been built with a BaseActivity context.
        val activity = context as BaseActivity
        if (!recordFlag) {
            activity.finish()
            return
        }
        // With record on, the main screen starts with no bundle and a fade transition, and this
        // activity is not finished here.
        SystemUtils.startActivityWithBundle(activity, FragmentMainActivity::class.java, null)
        activity.overrideTransition(AnimationType.FADE_IN_FADE_OUT)
    }

    override fun bindView(containerView: ViewGroup) {
        val button = containerView.findViewById<Button>(R.id.btn_protocol_sign)
        // With the fixed three-item list this always picks the next label.
        val text = if (protocolModelList.size > 1) context.getString(R.string.trade_protocol_read_next) else agreeButtonText
        button.text = text
        // A layout without gt_title yields null, and the title step is skipped.
        val title = containerView.findViewById<View>(R.id.gt_title) as GuideTitle?
        if (!closeFlag && title != null) {
            title.setLeftTitle("")
            title.setOnLeftClickListener(null)
            title.setStyle(1)
        }
    }

    /**
     * Reports the disclaimer for this device's Android ID on the io scheduler and delivers the
     * result on the main thread. Both the failure response and any thrown error become a false
     * result, so the Single does not end in error.
     */
    private fun reportDisclaimer(): Single<CommonResultConvertModel> {
        val deviceToken = DeviceInfo.getAndroidId(App.getContext())
        val request = ReportDisclaimerReq(deviceToken)
        return ProviderHolder.userProvider
                .reportDisclaimer(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ReportResultMapper(this))
                .onErrorReturn(ReportErrorMapper(this))
    }

    companion object {

        /**
         * Order matters, because sign treats the last entry as the one that triggers the report.
         */
        fun buildProtocolList(context: Context): List<ProtocolModel> {
            return listOf(
                    ProtocolModel(context.getString(R.string.login_agreement_statement), 0, ServerConfig.getInstance().icbLoginShengmingURL),
                    ProtocolModel(context.getString(R.string.login_agreement_terms), 0, ServerConfig.getInstance().icbLoginTiaokuanURL),
                    ProtocolModel(context.getString(R.string.login_agreement_content), 0, ServerConfig.getInstance().agreementUrl))
        }

        /**
         * ReportResultMapper and isProtocolShown must share this cache name and key.
         */
        internal fun obtainCache(context: Context): DiskCache {
            return DiskCache.get(context, "protocol_cache", true)
        }

        @JvmStatic
        fun isProtocolShown(context: Context): Boolean {
            return obtainCache(context).getBoolean("protocol_show_status_key", false)
        }
    }

}
