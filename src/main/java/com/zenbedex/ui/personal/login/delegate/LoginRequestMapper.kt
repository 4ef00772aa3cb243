/*
 * Builds and runs the final login request once a salt has arrived. It derives the encrypted verify
 * codes from the salt, device identity, chosen uin and stored password, then chains sending,
 * result mapping, validation and data handling into one Single. That Single never errors, because
 * LoginErrorMapper turns every failure into a failed VerifyResult.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.HexUtils
import cn.belnorex.utils.crypto.EncryptionHelper
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.login.LoginCaptchaModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class LoginRequestMapper(val presenter: LoginVerifyPresenter,
                                         val yyLogin: Boolean) : Function<LoginCaptchaModel?, Single<VerifyResult>> {

    override fun apply(loginCaptChaModel: LoginCaptchaModel): Single<VerifyResult> {
        // The salt arrives hex-encoded; it is decoded to bytes for LoginRequestCallable and
        // re-encoded to hex for the encryption below.
        val salt = HexUtils.decodeHex(loginCaptChaModel.newSalt)
        // Seconds, not milliseconds: 5_999 ms gives 5, and the same value feeds both codes and the
        // request.
        val timeStamp = System.currentTimeMillis() / 1000
        val identity = AppConfigManager.getInstance().identity
        // 0 when no password validation is required, otherwise the uin of the chosen login type
        val systemId = if (presenter.passwordValidationType == 0) {
            0
        } else {
            if (yyLogin) UserAccountManager.uin else UserAccountManager.bioUin
        }
        val verifyCode = EncryptionHelper.encrypt(identity, systemId.toString(), HexUtils.encodeHex(salt), presenter.extraCode, timeStamp)
        val originVerifyCode = EncryptionHelper.encrypt(identity, systemId.toString(), HexUtils.encodeHex(salt), presenter.extraCode, timeStamp)
        LoggerFacade.info("click login verify confirm button, start login, isYyLogin = $yyLogin, passwordValidationType = ${presenter.passwordValidationType}")
        // The steps up to the validator run on the io scheduler, LoginDataHandler runs on the main
        // thread, and an error from any earlier step ends in LoginErrorMapper.
        return Single.fromCallable(LoginRequestCallable(this, timeStamp, salt, systemId, verifyCode, originVerifyCode))
                .subscribeOn(Schedulers.io())
                .flatMap(LoginRequestSender)
                .flatMap(LoginResultMapper(this, verifyCode, originVerifyCode))
                .map(VerifyResultValidator)
                .observeOn(AndroidSchedulers.mainThread())
                .map(LoginDataHandler(this))
                .onErrorReturn(LoginErrorMapper(this))
    }

}
