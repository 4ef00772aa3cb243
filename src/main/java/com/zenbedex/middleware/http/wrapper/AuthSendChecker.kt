/*
 * Passes a successful biometric-trigger response through as true and turns a failed one into an
 * ActionException carrying the response's code and error.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.fido.AuthSendResp
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Function

// 生物认证触发结果检查
object AuthSendChecker : Function<Data<AuthSendResp>, Boolean> {

	override fun apply(data: Data<AuthSendResp>): Boolean {
		return checkSuccess(data)
	}

	fun checkSuccess(data: Data<AuthSendResp>): Boolean {
		if (data.isSuccess) {
			return true
		} else {
			// So the result is never false.
			throw ActionException(data.code, data.error)
		}
	}

}
