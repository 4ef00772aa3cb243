/*
 * Accepts the registration upload reply when isSuccess holds and returns true. Otherwise it logs
 * and throws ActionException with the server code and error. It checks plain isSuccess, not the
 * strict success the other FIDO checkers require.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.fido.RegSendResp
import com.zenbedex.middleware.http.action.ActionException
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function

/**
 * @desc 生物识别对比上传
 */
internal object RegSendChecker : Function<Data<RegSendResp>, Boolean> {

    override fun apply(data: Data<RegSendResp>): Boolean {
        if (!data.isSuccess) {
            LoggerFacade.error("reg send biometrics failed, errorCode = ${data.code}, errorMsg = ${data.error}")
            throw ActionException(data.code, data.error)
        }

        LoggerFacade.info("reg send biometrics successfully, code = ${data.code}")
        return true
    }
}
