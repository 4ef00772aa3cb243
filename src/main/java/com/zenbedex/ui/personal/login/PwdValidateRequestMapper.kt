/*
 * Builds the password-validation request from the salt that SaltFetchMapper placed in newSalt,
 * plus the fields captured when the mapper is created. The password is salted and RSA-encrypted
 * through UserAccountRepository.encryptPassword. A second value, rndKeyAuth, is made from
 * identity, uin, hex salt, token and the same timestamp, so both parts use the timestamp fixed in
 * loginWithCaptcha.
 */
package com.zenbedex.ui.personal.login

import android.content.Context
import android.util.Base64
import com.microsoft.Encrypt
import com.zenbedex.http.model.user.CaptchaParam
import com.zenbedex.http.model.user.IcbcaPwdValidateReq
import com.zenbedex.middleware.manager.AppConfigManager
import cn.belnorex.utils.HexUtils
import cn.belnorex.utils.crypto.EncryptionHelper
import io.reactivex.functions.Function

/**
 * 构建验证用户名密码的请求
 */
internal class PwdValidateRequestMapper(
    private val context: Context,
    private val timestamp: Long,
    private val loginToken: String,
    private val captchaKey: String,
    private val captchaValue: String,
    private val uin: String,
    private val loginType: Int,
    private val loginName: String
) : Function<LoginCaptchaModel, IcbcaPwdValidateReq> {

    override fun apply(loginCaptChaModel: LoginCaptchaModel): IcbcaPwdValidateReq {
        // build request:
        val salt = HexUtils.decodeHex(loginCaptChaModel.newSalt)
        val pwdBytes = loginToken.toByteArray()
        // If encryption returns null, pData becomes an empty string and the request is still built
        // and sent.
        val pData = UserAccountRepository.encryptPassword(context, timestamp, salt, pwdBytes)?.let {
            Base64.encodeToString(it, Base64.NO_WRAP)
        } ?: ""
        val captchaParam = CaptchaParam(captchaKey, captchaValue)

        val rndKeyAuth = EncryptionHelper.encrypt(
            AppConfigManager.getInstance().identity,
            uin, HexUtils.encodeHex(salt), loginToken, timestamp
        )

        // Null results from Encrypt.getRule and getCRuleAndVersion are sent as empty strings.
        return IcbcaPwdValidateReq(
            loginType,
            loginName,
            pData,
            rndKeyAuth.ciphertext
            , Encrypt.getRule() ?: ""
            , Encrypt.getCRuleAndVersion() ?: "",
            captchaParam
        )
    }
}
