/*
 * Converts any throwable into an error Data for the user profile via ActionErrors.toErrorData,
 * fitting RxJava's onErrorReturn.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.UserProfileResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

object UserProfileErrorMapper : Function<Throwable, Data<UserProfileResp>> {
	override fun apply(it: Throwable): Data<UserProfileResp> {
		return ActionErrors.toErrorData(it)
	}
}
