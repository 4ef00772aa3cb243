/*
 * Builds the IcbcaLoginReq inside call(), so the password encryption runs only when the Callable
 * is invoked, not when it is constructed.
 */
package com.zenbedex.ui.personal.login.delegate

import android.util.Base64
import cn.belnorex.utils.crypto.EncryptedResult
import com.microsoft.Encrypt
import com.zenbedex.http.model.user.IcbcaLoginReq
import com.zenbedex.ui.personal.login.UserAccountRepository
import java.util.concurrent.Callable

/**
 * 创建登录请求
 */
class LoginRequestCallable(val presenter: LoginRequestMapper, val nonce: Long, val key: ByteArray, val type: Int, val authKey: EncryptedResult, val authKey2: EncryptedResult): Callable<IcbcaLoginReq> {

    override fun call(): IcbcaLoginReq {
        // extraCode is encrypted with the given nonce and key. A null result becomes an empty
        // string after the Base64 step.
        val encryptPassword = UserAccountRepository.encryptPassword(presenter.presenter.context, nonce, key, presenter.presenter.extraCode.toByteArray())

        val encryptedPassword = encryptPassword?.let { Base64.encodeToString(encryptPassword, Base64.NO_WRAP) } ?: ""
        // Rule and version come from Encrypt only when passwordValidationType is 0. For any other
        // type, e.g. 1, both fields are sent as "0".
        val encryptionRule = if (presenter.presenter.passwordValidationType == 0) Encrypt.getRule() ?: "" else "0"
        val encryptionVersion = if (presenter.presenter.passwordValidationType == 0) Encrypt.getCRuleAndVersion() ?: "" else "0"
        return IcbcaLoginReq(presenter.presenter.bizType,
                presenter.presenter.phoneNumber,
                type,
                presenter.presenter.passwordValidationType,
                encryptedPassword,
                authKey.ciphertext,
                authKey2.ciphertext,
                encryptionRule,
                encryptionVersion)
    }
}
