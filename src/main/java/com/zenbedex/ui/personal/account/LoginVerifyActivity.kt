/*
 * Screen where the user confirms login with a code sent through a VerifyPageDelegate built from
 * loginName. initViews creates the delegate, wires views and listeners, subscribes to
 * LoginStatusEvent and at once requests a code. The companion functions give this package's
 * listeners and consumers access to private state and methods, so they can act on the activity
 * without being inner classes. The loading overlay doubles as a busy flag, and back presses are
 * ignored while it shows.
 */
package com.zenbedex.ui.personal.account

import android.graphics.Color
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import com.zenbedex.base.network.RxBus
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.ui.personal.login.LoginStatusEvent
import com.zenbedex.ui.personal.login.delegate.VerifyDelegateFactory
import com.zenbedex.ui.personal.login.delegate.VerifyPageDelegate
import com.zenbedex.widget.GuideTitle

class LoginVerifyActivity : BaseActivity() {
    private lateinit var verifyDelegate: VerifyPageDelegate
    /**
     * Created only when the delegate requires code input and null otherwise; the safe calls in
     * onDestroy and SendCodeResultConsumer allow for that.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Result of verifyDelegate.showContainer; when true, VerifyConfirmClickListener will not
     * proceed until the biometrics checkbox is ticked.
     */
    private var agreementChecked: Boolean = false

    /**
     * Plain public field whose value, at the time initViews runs, is what the delegate factory
     * receives.
     */
    @JvmField
    var loginName: String = ""

    override fun initViews() {
        RouteManager.autoValue(this)

        setContentView(R.layout.activity_login_verify)
        // Must precede setupViews, which reads the lateinit verifyDelegate and would throw
        // otherwise.
        verifyDelegate = VerifyDelegateFactory.createDelegate(this, loginName)
        setupViews()
        subscribeLoginEvents()

        // Requested after the views and subscriptions exist, so SendCodeResultConsumer can update
        // the hint and start the timer.
        requestVerifyCode()
    }

    fun setupViews() {
        findViewById<FailedLoadingEmptyLayout>(R.id.flel_login_loading).setLoadingView(
            R.layout.resources_layout_loading
        )

        findViewById<GuideTitle>(R.id.gt_login_verify_title).also {
            it.setCenterTitle(verifyDelegate.title)
            it.setOnLeftClickListener(CloseClickListener(this))
        }

        // Starts with an empty number; after a successful send, SendCodeResultConsumer replaces
        // the hint with the returned SMS number.
        findViewById<TextView>(R.id.tv_hint_title).text = verifyDelegate.getSentHint("")
        findViewById<TextView>(R.id.tv_body_content).text = verifyDelegate.phoneNumberHint

        findViewById<AppCompatEditText>(R.id.sket_login_verify_value).apply {
            verifyDelegate.setupCodeInput(this)
        }

        //点击更换验证码
        findViewById<TextView>(R.id.tv_verify_change).apply {
            verifyDelegate.setupHintView(this)
        }

        // 设置协议
        agreementChecked = verifyDelegate.showContainer(findViewById(R.id.ll_agreement_terms))

        // 确认登录
        findViewById<TextView>(R.id.btn_verify_confirm).setOnClickListener(
            VerifyConfirmClickListener(this)
        )

        //清空 验证码输入
        findViewById<ImageView>(R.id.iv_text_clear).setOnClickListener(
            ClearInputClickListener(this)
        )

        //监听 验证码输入
        findViewById<AppCompatEditText>(R.id.sket_login_verify_value).addTextChangedListener(
            VerifyInputWatcher(this)
        )

        //重新 发送短信验证码
        setupResendTimer()

        //设置 生物识别服务协议
        findViewById<TextView>(R.id.tv_biometrics_protocol_name).apply {
            setAgreementText(this)
        }
    }

    override fun onBackPressed() {
        val loadingEmptyLayout = findViewById<FailedLoadingEmptyLayout>(R.id.flel_login_loading)
        // While a request is in flight the back press is swallowed, so the screen cannot close
        // mid-request.
        if (loadingEmptyLayout.isLoadingShown()) {
            LoggerFacade.info("loading view is visible, now is requesting login data")
            return
        }

        super.onBackPressed()
    }

    override fun getDisplayMode(): Int {
        return 1
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels any running resend countdown; the safe call covers delegates that never created
        // one.
        countDownTimer?.cancel()
    }

    private fun subscribeLoginEvents() {
        addDisposables2(
            RxBus.getInstance().observe(LoginStatusEvent::class.java)
                .subscribe(LoginVerifyFinishConsumer(this))
        )
    }

    private fun setupResendTimer() {
        // The resend row and its timer exist only for delegates that require code input; otherwise
        // the row keeps its layout visibility.
        if (verifyDelegate.isInputRequired) {
            findViewById<RelativeLayout>(R.id.rl_send_msg_again).visibility = View.VISIBLE
            // Built here, but started only by SendCodeResultConsumer once a send succeeds.
            countDownTimer = ResendCountdownTimer(this, 100_000, 500)
            findViewById<TextView>(R.id.tv_send_msg_again).setOnClickListener(
                ResendClickListener(this)
            )
        }
    }

    /**
     * 设置重新获取验证码按钮的文字和可点击状态
     */
    private fun updateResendButton(text: String, clickable: Boolean) {
        findViewById<TextView>(R.id.tv_send_msg_again).text = text
        // Enabled state and color change together: blue and clickable, or gray and disabled.
        if (clickable) {
            findViewById<TextView>(R.id.tv_send_msg_again).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.st_bg_common_master_blue
                )
            )
            findViewById<TextView>(R.id.tv_send_msg_again).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_send_msg_again).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_trade_gray_color
                )
            )
            findViewById<TextView>(R.id.tv_send_msg_again).isEnabled = false
        }
    }

    /**
     * 请求验证码
     */
    private fun requestVerifyCode() {
        // The overlay is shown before subscribing, and LoadingDismissAction hides it on success,
        // error or disposal.
        findViewById<FailedLoadingEmptyLayout>(R.id.flel_login_loading).showLoading()
        // Results are moved to the main thread before the consumer touches views.
        addDisposables2(
            verifyDelegate.sendSmsCode()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(LoadingDismissAction(this))
                .subscribe(SendCodeResultConsumer(this))
        )
    }

    private fun setAgreementText(textView: TextView) {
        val secondAgreementPrefix = getString(R.string.i_have_agreed_to_be_bounded_by)
        val secondAgreementTitle = getString(R.string.biometrics_user_service_agreement)
        val totalAgreementText = secondAgreementPrefix + secondAgreementTitle
        val spannableString = SpannableString(totalAgreementText)
        val span = AgreementSpan(this, secondAgreementTitle)
        // The span covers only the title part, from the prefix length to the end; for example, a
        // 10-character prefix and a 5-character title give a span from index 10 to 15.
        spannableString.setSpan(
            span, secondAgreementPrefix.length, totalAgreementText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod makes the ClickableSpan respond to taps; the transparent highlight
        // hides the press color.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
        textView.text = spannableString
    }

    /**
     * These accessors expose private members to the package's listeners and consumers, and each
     * acts only on the activity passed in.
     */
    companion object {
        fun finishActivity(activity: LoginVerifyActivity) {
            activity.finish()
        }

        internal fun isAgreementChecked(activity: LoginVerifyActivity): Boolean {
            return activity.agreementChecked
        }

        /**
         * Re-runs the send-code request, which shows the loading overlay again.
         */
        internal fun startVerify(activity: LoginVerifyActivity) {
            activity.requestVerifyCode()
        }

        internal fun showResendState(activity: LoginVerifyActivity, text: String, clickable: Boolean) {
            activity.updateResendButton(text, clickable)
        }

        internal fun getVerifyDelegate(activity: LoginVerifyActivity): VerifyPageDelegate {
            return activity.verifyDelegate
        }

        internal fun getCountDownTimer(activity: LoginVerifyActivity): CountDownTimer? {
            return activity.countDownTimer
        }
    }
}
