package com.zenbedex.ui.protocol

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import cn.belnorex.utils.HexUtils
import cn.belnorex.utils.crypto.Md5Utils
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.jockey.JockeyWebView
import com.zenbedex.ui.protocol.sign.ProtocolPresenter
import com.zenbedex.ui.protocol.sign.ProtocolPresenterImpl
import com.zenbedex.ui.protocol.sign.ProtocolSignPresenter
import com.zenbedex.util.SystemUtils
import com.zenbedex.widget.GuideTitle
import com.zenbedex.widget.pdf.PDFView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/**
 * Screen to read and sign protocols.
 */
class ProtocolSignActivity : BaseActivity() {
    companion object {
        /**
         * Create a protocol sign delegate corresponded to protocol type.
         */
        private fun newDelegate(context: Context, protocolSignFuncType: String): ProtocolPresenter {
            // Only "splash" selects ProtocolPresenterImpl. Every other value, including unknown
            // ones, uses ProtocolSignPresenter.
            return when (protocolSignFuncType) {
                "splash" -> ProtocolPresenterImpl(context)
                else -> ProtocolSignPresenter(context)
            }
        }
    }

    private var titleEnabled: Boolean = false
    // Protocol sign delegate to present protocols.
    internal lateinit var protocolSignDelegate: ProtocolPresenter

    internal var currentIndex = 0
    internal var currentPage = 0

    override fun initViews() {
        setContentView(R.layout.activity_protocol_sign)
        // Read the protocol type from the intent.
        val protocolSignFuncType = intent.getStringExtra("protocolType")
        // A missing protocolType throws IllegalArgumentException before the delegate is created.
        require(protocolSignFuncType != null) { "protocol type is required, please check intent key and value" }
        // Create protocol sign delegate from protocol type.
        protocolSignDelegate = newDelegate(this, protocolSignFuncType)

        // setupViews lets the delegate read the intent, and this happens before its protocol list
        // is checked. With an empty list, no protocol is loaded.
        setupViews()
        // Start protocol sign flow if some protocols passed in.
        if (protocolSignDelegate.protocolModelList.isNotEmpty()) {
            signCurrentProtocol()
        }
    }

    /**
     * Mark the current protocol as read and show the next one, or exit after the last one.
     */
    internal fun showNextProtocol() {
        val protocolList = protocolSignDelegate.protocolModelList
        // getOrNull tolerates a currentIndex already past the list. The index still advances.
        protocolList.getOrNull(currentIndex)?.let { it.read = true }
        currentIndex++
        when (currentIndex < protocolList.size) {
            // If not above the last one, show the next protocol.
            true -> {
                // On the last protocol, the button switches to the delegate's agree text.
                if (currentIndex == protocolList.size - 1) {
                    val needCheckBtn = findViewById<Button>(R.id.btn_protocol_sign)
                    needCheckBtn.text = protocolSignDelegate.agreeButtonText
                }
                showProtocol(protocolList[currentIndex])
            }
            // Past the last protocol the delegate exits. For example, with 3 protocols, reading
            // index 2 moves currentIndex to 3 and exits.
            false -> protocolSignDelegate.exit()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadPdfProtocol(protocolModel: ProtocolModel) {
        findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).showLoading()
        val signBtn = findViewById<Button>(R.id.btn_protocol_sign)
        // Signing is disabled while the file loads.
        signBtn.isEnabled = false
        addDisposables2(loadProtocolFile(protocolModel).subscribe(PdfFileConsumer(this), ProtocolDownloadErrorConsumer(this)))
    }

    private fun loadProtocolFile(protocolModel: ProtocolModel): Observable<File> {
        // The file name is the hex MD5 of the URL, so the same URL always maps to the same file
        // under InfoFiles.
        val fileName = HexUtils.encodeHex(Md5Utils.md5(protocolModel.protocolUrl))
        return Observable.just(File(SystemUtils.getExternalFile(applicationContext, "InfoFiles", true), fileName))
                .flatMap(FileDownloadMapper(protocolModel))
                .observeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("CheckResult")
    internal fun signCurrentProtocol() {
        findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).showLoading()
        val signBtn = findViewById<Button>(R.id.btn_protocol_sign)
        signBtn.isEnabled = false
        addDisposables2(protocolSignDelegate.getProtocolObservable(currentIndex)
                .subscribe(ProtocolModelConsumer(this), PdfDownloadErrorConsumer(this)))
    }

    /**
     * Show a [protocolModel] to read.
     * [ProtocolModel.isSigned] determines whether the protocol is a html url or a pdf file url.
     */
    internal fun showProtocol(protocolModel: ProtocolModel) {
        showProtocolName(protocolModel)
        // Each branch hides the other viewer, so only one of the web view and PDFView is visible.
        when (protocolModel.isSigned) {
            true -> {
                findViewById<JockeyWebView>(R.id.jwv_protocol_sign_read).visibility = View.GONE
                findViewById<PDFView>(R.id.pdf_protocol).visibility = View.VISIBLE
                loadPdfProtocol(protocolModel)
            }
            false -> {
                findViewById<JockeyWebView>(R.id.jwv_protocol_sign_read).visibility = View.VISIBLE
                findViewById<PDFView>(R.id.pdf_protocol).visibility = View.GONE
                loadWebProtocol(protocolModel)
            }
        }
    }

    /**
     * Show the protocol name on title widget.
     */
    private fun showProtocolName(protocolModel: ProtocolModel) {
        findViewById<TextView>(R.id.tv_trade_protocol_name).text = protocolModel.protocolName
        // Set protocol name in title bar if titleEnabled
        if (titleEnabled) {
            findViewById<GuideTitle>(R.id.gt_title).setCenterTitle(protocolModel.protocolName)
        }
    }

    /**
     * Load a protocol url in [WebView].
     */
    private fun loadWebProtocol(protocolModel: ProtocolModel) {
        findViewById<JockeyWebView>(R.id.jwv_protocol_sign_read).loadUrl(protocolModel.protocolUrl)
    }

    /**
     * Read intent extras and initialize class properties.
     */
    private fun setupViews() {
        // Read intent extras and setup private fields.
        titleEnabled = intent.getBooleanExtra("protocolTitleEnable", titleEnabled)
        // When titleEnabled, the protocol name also goes to the title bar, and the sub-title row
        // is hidden.
        if (titleEnabled) {
            val llTitle = findViewById<RelativeLayout>(R.id.ll_sub_title)
            llTitle.visibility = View.GONE
        }
        // Read extras in delegate
        protocolSignDelegate.readIntent(intent)

        // Init layout.
        val viewContainer = findViewById<ConstraintLayout>(R.id.cl_protocol_container_view)
        // The delegate binds its view only after readIntent has run.
        protocolSignDelegate.bindView(viewContainer)
        findViewById<Button>(R.id.btn_protocol_sign).setOnClickListener(SignClickListener(this))
        findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).also {
            it.setLoadingView(R.layout.resources_layout_loading)
            it.setFailedView(R.layout.resources_layout_failed)
            it.bindReloadButton(R.id.rtv_retry, RetryListener(this))
        }
        // The check-network text in the failed view closes the screen instead of retrying.
        findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).failedView
                .findViewById<TextView>(R.id.tv_check_network)
                .setOnClickListener(CloseClickListener(this))
    }
}
