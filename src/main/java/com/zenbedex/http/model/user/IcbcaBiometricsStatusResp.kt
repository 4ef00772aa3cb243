/*
 * Gson model of a biometrics status response, where isStrictSuccess also requires data and its
 * biostatus, while bioreset may still be null.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IcbcaBiometricsStatusResp : BaseResponse() {

    var data: Data? = null
        private set

    override fun isStrictSuccess(): Boolean {
        return isSuccess && data != null && data?.biostatus != null
    }

    class Data (
        @SerializedName("biostatus") val biostatus : Int?,
        @SerializedName("bioreset") val bioreset : Int?
    )

}
