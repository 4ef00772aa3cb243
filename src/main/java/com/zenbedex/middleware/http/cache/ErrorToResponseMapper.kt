/*
 * Maps a throwable onto the owning transformer's errorResp. The same instance is changed in place
 * on every error: its code becomes CODE_LOCAL_UNKNOWN, and its msg becomes the throwable's
 * message, or empty if there is none.
 */
package com.zenbedex.middleware.http.cache

import com.zenbedex.http.model.BaseResponse
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Function

internal class ErrorToResponseMapper<T : BaseResponse>(
  private val owner: ErrorFallbackTransformer<T>
) : Function<Throwable, T> {

  companion object {
    private const val ERROR_CODE = ActionErrors.CODE_LOCAL_UNKNOWN
  }

  override fun apply(it: Throwable): T {
    return owner.errorResp.let { resp ->
      resp.code = ERROR_CODE
      resp.msg = it.message ?: ""
      resp
    }
  }
}
