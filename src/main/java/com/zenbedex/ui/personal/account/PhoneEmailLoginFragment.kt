/*
 * Runs a phone or email password login form with secure name and password fields, an optional
 * image captcha and an agreement line with clickable spans. Each field and button is looked up
 * through requireView on every access, so these members work only while the fragment's view
 * exists. A captcha check result reaches updateCaptchaView, which stores or clears captchaState
 * and shows or hides the captcha row. updateViewState reads captchaState and the current field
 * text to enable the login button. performLogin sends the encrypted password together with the
 * captcha key and code. Every request is registered with addDisposables and handled by a consumer
 * object.
 */
package com.zenbedex.ui.personal.account

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.safeedit.SafeEditHelper
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.microsoft.Encrypt
import com.microsoft.RSA
import com.zenbedex.R
import com.zenbedex.base.buildinfo.BuildConfig
import com.zenbedex.base.util.BitmapUtil
import com.zenbedex.core.base.PageFragment
import com.zenbedex.helper.InputSecurityUtils
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.login.LoginCaptchaModel
import com.zenbedex.ui.personal.login.UserAccountRepository
import com.zenbedex.widget.GuideTitle
import com.zenbedex.widget.account.AccountLinkMovementMethod
import com.quametor.safeEditText
import com.utils.versionManager
import javax.crypto.Cipher

class PhoneEmailLoginFragment : PageFragment() {

    /**
     * Set only by updateCaptchaView: it holds the last response that required a captcha, and it is
     * null when no captcha is needed or none has been checked yet.
     */
    private var captchaState: LoginCaptchaModel? = null

    /**
     * Read fresh from the field on each access and not trimmed, unlike captchaCode.
     */
    internal val userName get() = requireView().findViewById<safeEditText>(R.id.sket_login_user_name).text.toString()

    /**
     * Trimmed, so a captcha of only spaces counts as empty in updateViewState.
     */
    internal val captchaCode get() = requireView().findViewById<EditText>(R.id.et_login_captcha).text.toString().trim()

    /**
     * An empty name returns before any request is made. A non-empty name is checked and the result
     * goes to CaptchaModelConsumer.
     */
    internal fun checkCaptchaRequired() {
        if (userName.isEmpty()) return
        this.addDisposables(
            UserAccountRepository
                .fetchCaptchaCheck(this.requireContext(), userName)
                .subscribe(CaptchaModelConsumer(this))
        )
    }

    /**
     * Requests a captcha for the current name and passes the result to CaptchaResultConsumer. The
     * subscription is tied to the fragment through addDisposables.
     */
    internal fun fetchCaptchaStatus() {
        this.addDisposables(
            UserAccountRepository.fetchCaptcha(this.requireContext(), userName)
                .subscribe(CaptchaResultConsumer(this))
        )
    }

    /**
     * Recomputes the button state from the current field contents. For example, with needCaptcha
     * true and an empty captcha, isVerificationCodeState is false, so the login button stays
     * disabled even when the name and password are both filled.
     */
    internal fun updateViewState() {
        val hasUserName = !userName.isEmpty()
        val hasPassword = requireView().findViewById<safeEditText>(R.id.sket_login_password).text.toString().isNotEmpty()
        // The captcha only blocks login when it is required and still empty
        val isVerificationCodeState = !(captchaState?.needCaptcha == true && captchaCode.isEmpty())
        // The captcha clear icon also requires the captcha field to have focus.
        val showCaptchaClear = isVerificationCodeState && requireView().findViewById<EditText>(R.id.et_login_captcha).hasFocus()
        val enableLoginButton = isVerificationCodeState && hasUserName && hasPassword

        requireView().findViewById<ImageView>(R.id.iv_text_conn_clear).visibility =  View.GONE
        requireView().findViewById<ImageView>(R.id.iv_text_pwd_clear).visibility =  View.GONE
        requireView().findViewById<ImageView>(R.id.iv_text_captcha_clear).visibility = if (showCaptchaClear) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.btn_login).isEnabled = enableLoginButton
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the loading layout that performLogin later shows with showLoading.
        requireView().findViewById<FailedLoadingEmptyLayout>(R.id.flel_login_loading)
                .setLoadingView(R.layout.resources_layout_loading)
        initViews()

        // 设置密码初始状态，密码是否可见
        val showPassword = requireView().findViewById<CheckBox>(R.id.create_pwd_visible_switch)
        // initViews only attaches a listener for later changes, so the checkbox's current state is
        // applied to the password field once here.
        setPasswordVisible(showPassword.isChecked)
    }

    /**
     * HideReturnsTransformationMethod shows the password as plain text and
     * PasswordTransformationMethod masks it.
     */
    internal fun setPasswordVisible(isVisible: Boolean) {
        requireView().findViewById<safeEditText>(R.id.sket_login_password).apply {
            transformationMethod = if (isVisible) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }

            // Puts the cursor at the end after the switch; null text gives position 0.
            setSelection(this.text?.length ?: 0)
        }
    }

    override fun createContentView(savedInstanceState: Bundle?) {
        super.createContentView(savedInstanceState)

        // Only builds that are not debug builds get setSecureWindow, and it is applied before the
        // layout is inflated.
        if (!BuildConfig.isDebug()) {
            InputSecurityUtils.setSecureWindow(requireActivity().window)
        }
        inflateView(R.layout.fragment_phone_email_login)
    }

    private fun setAgreementText(userAgreement: TextView) {
        val agreePrefix = getString(R.string.i_have_agree)
        val statementName = getString(R.string.login_agreement_statement)
        val termsName = getString(R.string.login_agreement_terms)
        val contentName = getString(R.string.login_agreement_content)
        val andText = getString(R.string.login_and)
        // The span offsets below depend on this exact order. For example, with lengths 5, 4, 3, 1
        // and 6 for agreePrefix, statementName, termsName, andText and contentName, the text is 20
        // long and the spans cover [5,9), [10,13) and [14,20). The +1 skips the "/".
        val protocolText = agreePrefix + statementName + "/" + termsName + andText + contentName
        val protocolSpanText = SpannableString(protocolText)
        val linkColor = ContextCompat.getColor(userAgreement.context, R.color.st_bg_common_master_blue)
        val linkPressedColor = ContextCompat.getColor(userAgreement.context, R.color.st_text_minor_master_blue)

        protocolSpanText.setSpan(PrivacyAgreementSpan(this, statementName, linkColor, linkPressedColor, linkColor, linkPressedColor), agreePrefix.length, agreePrefix.length + statementName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The end offset is counted back from the end of the text, so it falls right where andText
        // begins.
        protocolSpanText.setSpan(TermsAgreementSpan(this, termsName, linkColor, linkPressedColor, linkColor, linkPressedColor), agreePrefix.length + statementName.length + 1, protocolText.length - contentName.length - andText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        protocolSpanText.setSpan(ContentAgreementSpan(this, contentName, linkColor, linkPressedColor, linkColor, linkPressedColor), protocolText.length - contentName.length, protocolText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // ClickableSpan taps reach the spans only when the TextView has a movement method.
        userAgreement.movementMethod = AccountLinkMovementMethod()
        // A colour of 0 is fully transparent, so a tapped span gets no highlight background.
        userAgreement.highlightColor = 0
        userAgreement.setText(protocolSpanText)
    }

    /**
     * Takes the login name as an argument rather than reading userName. When no captcha was
     * required, the captcha key falls back to an empty key. doFinally runs
     * PasswordLoginLoadingDismissAction on success, on error and on disposal.
     */
    internal fun performLogin(loginName: String) {
        requireView().findViewById<FailedLoadingEmptyLayout>(R.id.flel_login_loading).showLoading()
        this.addDisposables(
            UserAccountRepository.loginWithCaptcha(this.requireContext(), "0", loginName, encryptedPassword, captchaState?.captChaKey ?: "", captchaCode)
                .doFinally(PasswordLoginLoadingDismissAction(this))
                .subscribe(PasswordVerifyConsumer(this))
        )
    }

    /**
     * Encrypts the field's encryptStr with the cipher and key length from Encrypt. A result of
     * something other than a Cipher becomes null through the safe cast. A null result from
     * RSA.encrypt gives an empty string.
     */
    private val encryptedPassword: String
        get() {
            val plainText = requireView().findViewById<safeEditText>(R.id.sket_login_password).text
            return RSA.encrypt(requireView().findViewById<safeEditText>(R.id.sket_login_password).encryptStr, Encrypt.getRsaCipher() as? Cipher, Encrypt.getRsaKeyLen()) ?: ""
        }

    /**
     * Runs when a captcha check result arrives.
     */
    internal fun updateCaptchaView(captchaResult: LoginCaptchaModel) {
        LoggerFacade.info("login need captcha status : ${captchaResult.needCaptcha}")
        // When a captcha is needed, the row is shown and the Base64 PNG is decoded into the image.
        // The password's IME action then moves focus to the captcha field.
        if (captchaResult.needCaptcha) {
            requireView().findViewById<RelativeLayout>(R.id.rl_container_captcha).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_captcha).setImageBitmap(BitmapUtil.decodeBase64Bitmap(captchaResult.captChaPng))
            captchaState = captchaResult
            requireView().findViewById<safeEditText>(R.id.sket_login_password).imeOptions = EditorInfo.IME_ACTION_NEXT
            requireView().findViewById<safeEditText>(R.id.sket_login_password).nextFocusDownId = R.id.et_login_captcha

            // Runs after captchaState is set, so the now-required, still empty captcha disables
            // the login button at once.
            updateViewState()
        } else {
            // When no captcha is needed, the state is cleared and the password's IME chaining to
            // the captcha field is undone.
            captchaState = null
            requireView().findViewById<RelativeLayout>(R.id.rl_container_captcha).visibility = View.GONE
            requireView().findViewById<safeEditText>(R.id.sket_login_password).imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED
            requireView().findViewById<safeEditText>(R.id.sket_login_password).nextFocusDownId = View.NO_ID

            val captchaEditable = requireView().findViewById<EditText>(R.id.et_login_captcha).text
            // Clearing non-empty text notifies the LoginInputTextWatcher added in initViews.
            // updateViewState is called directly only when the field is already empty.
            if (captchaEditable?.isNotEmpty() == true) captchaEditable.clear()
            else updateViewState()
        }
    }

    /**
     * Wires all listeners. Every field shares one LoginInputTextWatcher.
     */
    private fun initViews() {
        requireView().findViewById<GuideTitle>(R.id.gt_register_and_login).setOnLeftClickListener(CancelLoginClickListener(this))
        val textWatcher = LoginInputTextWatcher(this)
        LoggerFacade.info("security input control version number is ${versionManager.getVersion()}")

        // The data file name is set on Encrypt before SafeEditHelper.setup runs for either secure
        // field.
        Encrypt.setIniName(SafeEditHelper.getDataFileName(AppConfigManager.getInstance().isLiveEnvironment))
        // The non-null assertion on context throws if the fragment is not attached.
        SafeEditHelper.setup(this.context!!, requireView().findViewById<safeEditText>(R.id.sket_login_user_name))
        SafeEditHelper.setup(this.context!!, requireView().findViewById<safeEditText>(R.id.sket_login_password))
        requireView().findViewById<safeEditText>(R.id.sket_login_user_name).apply {
            InputSecurityUtils.disableCopyPaste(this)
            addTextChangedListener(textWatcher)
            onFocusChangeListener = LoginNameFocusListener(this@PhoneEmailLoginFragment, textWatcher)
            // A saved login name is filled in, focus is posted to the password and the captcha
            // check starts at once. Without a saved name, focus is posted to the name field
            // instead.
            UserAccountManager.getLoginName()?.let {
                this.setText(it)
                this.post(PasswordFocusRunnable(this, this@PhoneEmailLoginFragment, textWatcher))
                LoggerFacade.info("start to check need captcha, because has default login name")
                checkCaptchaRequired()
            } ?: this.post(FocusInputRunnable(this))
        }
        requireView().findViewById<safeEditText>(R.id.sket_login_password).apply {
            InputSecurityUtils.disableCopyPaste(this)
            addTextChangedListener(textWatcher)
            onFocusChangeListener = PasswordFocusListener(this@PhoneEmailLoginFragment, textWatcher)
        }
        // The captcha field is a plain EditText that gets only the shared watcher and a focus
        // listener, without SafeEditHelper setup or copy-paste blocking.
        requireView().findViewById<EditText>(R.id.et_login_captcha).apply {
            addTextChangedListener(textWatcher)
            onFocusChangeListener = CaptchaClearFocusListener(this@PhoneEmailLoginFragment, textWatcher)
        }
        requireView().findViewById<ImageView>(R.id.iv_captcha).setOnClickListener(CaptchaClickListener(this))
        requireView().findViewById<ImageView>(R.id.iv_text_conn_clear).setOnClickListener(ClearUserNameClickListener(this))
        requireView().findViewById<ImageView>(R.id.iv_text_pwd_clear).setOnClickListener(ClearPasswordClickListener(this))
        requireView().findViewById<ImageView>(R.id.iv_text_captcha_clear).setOnClickListener(ClearCaptchaClickListener(this))
        requireView().findViewById<CheckBox>(R.id.create_pwd_visible_switch).setOnCheckedChangeListener(PasswordVisibilityListener(this))
        requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener(ClearInputsClickListener(this))
        setAgreementText(requireView().findViewById<TextView>(R.id.tv_user_protocol_name))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
