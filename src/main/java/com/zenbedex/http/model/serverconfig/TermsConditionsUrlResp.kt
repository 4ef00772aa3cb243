/*
 * Response whose data holds a terms title, a link read from key jumpUrl, and an Int release time.
 */
package com.zenbedex.http.model.serverconfig

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class TermsConditionsUrlResp : BaseResponse() {
    @field:SerializedName("data")
    var data: Data? = null
        private set

    class Data(
        @field:SerializedName("title") val termsTitle: String?,
        @field:SerializedName("jumpUrl") val pdfUrl: String?,
        @field:SerializedName("releaseTime") val releaseTime: Int?
    )

    /**
     * Strict success also needs data present, so a success flag with no body still fails.
     */
    override fun isStrictSuccess(): Boolean
        = isSuccess && data != null
}
