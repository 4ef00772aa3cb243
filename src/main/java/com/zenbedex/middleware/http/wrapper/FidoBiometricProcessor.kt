/*
 * Takes an auth-receive response, hands its uafRequest to the FIDO SDK together with the activity,
 * and returns the SDK's mfacResponse string. A missing request or a non-success SDK status raises
 * an exception instead of returning a value.
 */
package com.zenbedex.middleware.http.wrapper

import android.app.Activity
import cn.belnorex.logger.LoggerFacade
import com.ixdario.appsdk.FidoAppSDK
import com.ixdario.appsdk.FidoIn
import com.ixdario.appsdk.commlib.api.FidoStatus
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.fido.AuthReceiveResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.http.action.FidoActionException
import io.reactivex.functions.Function

/**
 * Fido 调用封装
 */
class FidoBiometricProcessor(private val activity: Activity) : Function<Data<AuthReceiveResp>, String> {

	override fun apply(data: Data<AuthReceiveResp>): String {
		// 检查是否返回成功
		ActionErrors.checkStrictSuccess(data)

		// 检查返回对象是否为空
		if (data.entity.uafRequest == null) {
			LoggerFacade.error("auth receive biometrics, get uafRequest failed, uafRequest is null")
			// A null uafRequest is reported with the response's own code, so it surfaces as an
			// ordinary action error.
			throw ActionException(
					data.code, "auth receive biometrics data uafRequest is null")
		}
		val uafRequest = data.entity.uafRequest.toString()
		LoggerFacade.debug("auth receive biometrics successfully, uafRequest is $uafRequest")
		LoggerFacade.info("auth receive biometrics successfully, uafRequest is not null")

		val fidoIn = FidoIn.Builder().setFidoIn(uafRequest)
		// The SDK call returns its result directly, so apply waits until processing finishes.
		val fidoReInfo = FidoAppSDK.getInstance().process(activity, fidoIn)
		if (fidoReInfo.status != FidoStatus.SUCCESS) {
			// The SDK status travels in the exception so callers can tell FIDO failures apart.
			throw FidoActionException(fidoReInfo.status, "fido status is ${fidoReInfo.status}")
		}
		return fidoReInfo.mfacResponse
	}

}
