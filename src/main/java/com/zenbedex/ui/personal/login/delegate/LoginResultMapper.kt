/*
 * Checks the login reply. On success it stores the sessions, the login name and both random-key
 * nonces, then switches to the Single that loads profile and broker data. A non-strict success and
 * a success with null data both end as ActionException, with CODE_LOCAL_UNKNOWN when no code came
 * back. Only the nonces of authKey and authKey2 are used here, while LoginRequestCallable sends
 * their ciphertexts.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.crypto.EncryptedResult
import com.zenbedex.http.model.user.IcbcaLoginResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.login.UserAccountRepository
import io.reactivex.functions.Function
import io.reactivex.Single

/**
 * describe : 校验登陆返回结果,并获取用户信息
 */
class LoginResultMapper(val presenter: LoginRequestMapper, val authKey: EncryptedResult, val authKey2: EncryptedResult) : Function<IcbcaLoginResp, Single<VerifyResult>> {

    override fun apply(response: IcbcaLoginResp): Single<VerifyResult> {
        if (!response.isStrictSuccess()) {
            LoggerFacade.error("request icbca login is failed, isYyLogin = ${presenter.yyLogin}, errorCode = ${response.code}, errorMsg = ${response.msg ?: ""}")
            throw ActionException(response.code ?: ActionErrors.CODE_LOCAL_UNKNOWN, response.msg ?: "")
        }
        LoggerFacade.info("request icbca login is succeed, isYyLogin = ${presenter.yyLogin}")
        val loginData = response.data
        if (loginData == null) {
            // Reached on a strict success without data; the code is then whatever the server sent.
            throw ActionException(response.code ?: ActionErrors.CODE_LOCAL_UNKNOWN, response.msg ?: "")
        } else {
            LoggerFacade.info("request icbca login is succeed, isYyLogin = ${presenter.yyLogin}, continue to request profile and broker account")
            // Missing values fall back to "0" for uin and "" for both sessions. All of them are
            // set before loadRichUserData is called.
            UserAccountManager.setLoginSessions(loginData.uin ?: "0",
                    loginData.loginSession ?: "",
                    loginData.tradeSession ?: "")
            UserAccountManager.setLoginName(presenter.presenter.phoneNumber)

            // 保存登录随机密钥
            RandomKeyStore.setLoginRandomKey(authKey.nonce)
            RandomKeyStore.setTradeRandomKey(authKey2.nonce)
            // 加载用户信息
            return UserAccountRepository.loadRichUserData(loginData)
        }
    }
}
