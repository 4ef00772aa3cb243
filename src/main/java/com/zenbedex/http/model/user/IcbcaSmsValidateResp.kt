/*
 * Response with no data payload. Strict success equals the base success check.
 */
package com.zenbedex.http.model.user

import com.zenbedex.http.model.BaseResponse

class IcbcaSmsValidateResp : BaseResponse() {

    override fun isStrictSuccess(): Boolean {
        return isSuccess()
    }
}
