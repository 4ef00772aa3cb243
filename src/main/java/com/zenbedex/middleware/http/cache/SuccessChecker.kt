/*
 * Passes a response through unless isSuccess is true while isStrictSuccess is false. In that case
 * it throws an Exception carrying the response msg, or empty. Responses where isSuccess is false
 * also pass unchanged.
 */
package com.zenbedex.middleware.http.cache

import com.zenbedex.http.model.BaseResponse
import io.reactivex.functions.Function

internal object SuccessChecker : Function<BaseResponse, BaseResponse> {

  @Throws(Exception::class)
  override fun apply(response: BaseResponse): BaseResponse {
    return checkSuccess(response)
  }

  @Throws(Exception::class)
  fun <T : BaseResponse> checkSuccess(it: T): T {
    val isSuccess = it.isSuccess()
    return if (isSuccess && !it.isStrictSuccess()) {
      throw Exception(it.msg ?: "")
    } else {
      it
    }
  }
}
