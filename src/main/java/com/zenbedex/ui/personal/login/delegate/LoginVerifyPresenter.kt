/*
 * Drives the SMS verification page for login. It reads the page parameters from the launching
 * activity's intent and sends the SMS code. On verification it runs SMS validation, salt fetch and
 * the encrypted login request as one Single of VerifyResult. Mappers in the same package hold a
 * reference to it to read its fields and context, and they show the success and password-reminder
 * dialogs through the companion functions.
 */
package com.zenbedex.ui.personal.login.delegate

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.base.cache.ModifyPwdKeys
import com.zenbedex.helper.DialogHelper
import com.zenbedex.http.model.user.IcbcaSmsReq
import com.zenbedex.http.model.user.IcbcaSmsValidateReq
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.login.VerifyPageParametersModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginVerifyPresenter(val context: Context) :
        VerifyPageDelegate {

    /**
     * Null when the context is not an Activity or the intent has no extras; the key is read in
     * lower case, so the sender must use "parametersmodel".
     */
    private val parametersModel = (context as? Activity)?.intent?.getExtras()?.let { bundle ->
        bundle.getParcelable("parametersModel".lowercase()) as VerifyPageParametersModel?
    }
    /**
     * Each field falls back to a default when the parameters are missing: empty strings for
     * account and password, 1 for scene and mode, 0 for retryCount.
     */
    internal val phoneNumber = parametersModel?.account.orEmpty()
    internal val extraCode: String = parametersModel?.loginPwd.orEmpty()
    internal val bizType = parametersModel?.scene ?: 1
    internal val channel = parametersModel?.mode ?: 1
    /**
     * LoginRequestMapper treats 0 as no password validation and then uses 0 as the system id.
     */
    internal val passwordValidationType = parametersModel?.retryCount ?: 0

    override fun setupCodeInput(editText: EditText) {
        editText.setHint(R.string.enter_codes)
    }

    override val phoneNumberHint: String
        get() = context.getString(R.string.login_register_bank_reserved_phone_number)

    override fun setupHintView(textView: TextView) {
    }

    override fun getSentHint(smsNumber: String): String {
        return context.getString(R.string.sms_has_send, smsNumber)
    }

    override fun showContainer(container: LinearLayout): Boolean {
        return false
    }

    override val isInputRequired: Boolean
        get() = true

    /**
     * The login type is fixed once from isTradeLoggedIn before the chain starts, so every later
     * step uses the same choice. Failures in validation or salt fetching become a failed
     * VerifyResult through ValidateErrorMapper, while login failures are already mapped inside
     * LoginRequestMapper.
     */
    override fun verifySmsCode(smsCode: String): Single<VerifyResult> {
        val body = IcbcaSmsValidateReq(
                loginName = phoneNumber,
                loginType = bizType,
                smsType = channel,
                verificationCode = smsCode)
        val isYyLogin = UserAccountManager.isTradeLoggedIn()
        return UserApi
                .validateSms(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(LoginSmsValidateMapper(this, isYyLogin))
                .flatMap(SaltRequestMapper(this, isYyLogin))
                .flatMap(LoginRequestMapper(this, isYyLogin))
                .onErrorReturn(ValidateErrorMapper(this))
    }

    /**
     * Unlike verifySmsCode, errors from requestSms are not mapped here and reach the subscriber as
     * errors.
     */
    override fun sendSmsCode(): Single<VerifyResult> {
        val body = IcbcaSmsReq(bizType, phoneNumber, channel, 100)
        LoggerFacade.info("start send verify code")
        return UserApi
                .requestSms(body)
                .map(SmsResponseMapper(this))
    }

    private fun showAlertDialog(uin: String, name: String) {
        DialogHelper.showLoginSuccessDialog(context, uin, name, LoginFinishClickListener)
                .show()
    }

    /**
     * The reminder flag is stored per uin and defaults to true, so the dialog keeps appearing
     * until ModifyPwdTipClickListener writes false for that uin.
     */
    private fun showModifyPwdTipIfNeeded() {
        val currentUin = UserAccountManager.getUinString()
        val canShowModifyPwdTip = DiskCache.getStore(context,
                "Information_tip_cache")
                .getBoolean(ModifyPwdKeys.modifyPwdTipsKey(currentUin), true)
        if (canShowModifyPwdTip) {
            DialogHelper.showRemindDialog(context,
                    context.getString(R.string.login_register_tip_three_month_no_modify_pwd),
                    ModifyPwdTipClickListener(this, currentUin))
                    .show()
        }
    }

    /**
     * These give the package's other classes access to the two private dialog functions.
     */
    companion object {
        fun showModifyPwdTip(presenter: LoginVerifyPresenter) {
            presenter.showModifyPwdTipIfNeeded()
        }
        fun showAlertDialogFor(presenter: LoginVerifyPresenter, uin: String, name: String) {
            presenter.showAlertDialog(uin, name)
        }
    }

    override val title: String
        get() = context.getString(R.string.sms_verification)
}
