/*
 * Parses a response whose data holds two optional feature-switch items, read from the JSON keys
 * httpDNS and AccessPoint.
 */
package com.zenbedex.http.model.serverconfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class FeatureSwitchResp : BaseResponse() {
    var data: Data? = null
        private set

    /**
     * Strict success adds no check on data here, unlike TermsConditionsUrlResp.
     */
    override fun isStrictSuccess(): Boolean
        = isSuccess

    @Keep
    class Data(
        @field:SerializedName("httpDNS") val httpDns: FeatureSwitchItemResp?,
        @field:SerializedName("AccessPoint") val accessPoint: FeatureSwitchItemResp?
    )
}
