/*
 * Runs the registration challenge from the server through the FIDO SDK and yields the SDK's
 * response text. apply first logs the code and error. It then requires strict success and a
 * non-null uafRequest, passes uafRequest to FidoAppSDK.process with the Activity, and returns
 * mfacResponse.
 */
package com.zenbedex.middleware.http.wrapper

import android.app.Activity
import com.ixdario.appsdk.FidoAppSDK
import com.ixdario.appsdk.FidoIn
import com.ixdario.appsdk.commlib.api.FidoStatus
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.fido.RegReceiveResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.action.FidoActionException
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function

/**
 * @desc 生物识别
 */
internal class RegReceiveChecker(private val activity: Activity) : Function<Data<RegReceiveResp>, String> {

    override fun apply(data: Data<RegReceiveResp>): String {
        LoggerFacade.info("the result of reg receive biometrics data, code = ${data.code}, error = ${data.error}")
        ActionErrors.checkStrictSuccess(data)
        if(null == data.entity.uafRequest) {
            LoggerFacade.error("reg receive biometrics, get uafRequest failed, uafRequest is null")
            throw ActionException(data.code, "reg receive biometrics data uafRequest is null")
        }
        LoggerFacade.debug("reg receive biometrics successfully, uafRequest is ${data.entity.uafRequest}")
        LoggerFacade.info("reg receive biometrics successfully, uafRequest is ${if (data.entity.uafRequest == null) { "null" } else { "not null" }}")
        val fidoIn = FidoIn.Builder().setFidoIn(data.entity.uafRequest)
        val reInfo = FidoAppSDK.getInstance().process(activity, fidoIn)
        val fpStatus = reInfo.status
        // Unlike RegDeleteChecker, a non-SUCCESS status is an error here. FidoActionException
        // carries the SDK status, kept apart from the ActionException used for server-side
        // failures.
        if (fpStatus != FidoStatus.SUCCESS) {
            throw FidoActionException(fpStatus, "fido status is $fpStatus")
        }

        return reInfo.mfacResponse
    }
}
