/*
 * Creates a new page delegate on each call: "biometrics_2fa" gets BiometricsVerifyDelegate, while
 * "verificationCode" and any other type get LoginVerifyPresenter.
 */
package com.zenbedex.ui.personal.login.delegate

import android.content.Context
import cn.belnorex.logger.LoggerFacade

/**
 * 登录验证工厂方法类
 */
object VerifyDelegateFactory {

    fun createDelegate(context: Context, verifyType: String): VerifyPageDelegate {
        LoggerFacade.info("login verify page delegate type is $verifyType")
        return when (verifyType) {
            "biometrics_2fa" -> BiometricsVerifyDelegate(context)
            "verificationCode" -> LoginVerifyPresenter(context)
            else -> LoginVerifyPresenter(context)
        }
    }
}
