/*
 * Drives the biometrics 2FA verify page. Account, scene and mode are read once from the launching
 * Activity's extras, then reused for every SMS send and check through UserApi. Replies are mapped
 * by SendSmsCodeMapper and BiometricsSmsValidateMapper, which read smsType and context back from
 * this instance.
 */
package com.zenbedex.ui.personal.login.delegate

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.http.model.user.IcbcaSmsReq
import com.zenbedex.http.model.user.IcbcaSmsValidateReq
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.ui.personal.login.VerifyPageParametersModel
import io.reactivex.Single

/**
 * 登录交互采用生物识别验证处理类
 */
class BiometricsVerifyDelegate(val context: Context) : VerifyPageDelegate {

    private val params: VerifyPageParametersModel?
    private val accountId: String
    private val accountType: Int
    val smsType: Int
    init {
        // If context is not an Activity or has no extras, params is null and the defaults below
        // apply: empty account, accountType 1, smsType 2.
        val bundle = (context as? Activity)?.intent?.extras
        // The key is the lowercased string, so the extra must be stored under that exact lowercase
        // key.
        params = bundle?.getParcelable("parametersModel".lowercase())
        accountId = params?.account ?: ""
        accountType = params?.scene ?: 1
        smsType = params?.mode ?: 2
    }

    override val title: String
        get() = context.getString(R.string.sms_verification)

    override fun getSentHint(smsNumber: String): String {
        return context.getString(R.string.sms_has_send, smsNumber)
    }

    override fun setupCodeInput(editText: EditText) {
        editText.setHint(R.string.enter_codes)
    }

    override val phoneNumberHint: String
        get() = context.getString(R.string.login_register_bank_reserved_phone_number)

    override fun verifySmsCode(value: String): Single<VerifyResult> {
        val req = IcbcaSmsValidateReq(accountId, accountType, smsType, value)
        // The map step comes after observeOn, so BiometricsSmsValidateMapper logs and posts its
        // RxBus event on the main thread.
        return UserApi.validateSms(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(BiometricsSmsValidateMapper(this))
    }

    override fun sendSmsCode(): Single<VerifyResult> {
        val smsReq = IcbcaSmsReq(accountType, accountId, smsType, 100)
        LoggerFacade.info("start send verify code")
        // No schedulers are set here, so the caller chooses the threads for this request and its
        // mapping.
        return UserApi.requestSms(smsReq)
                .map(SendSmsCodeMapper(this))
    }

    override fun showContainer(linearLayout: LinearLayout): Boolean {
        linearLayout.visibility = View.VISIBLE
        return true
    }

    override fun setupHintView(textView: TextView) {
    }

    override val isInputRequired: Boolean
        get() = true
}
