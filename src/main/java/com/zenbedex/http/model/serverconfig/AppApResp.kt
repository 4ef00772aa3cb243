/*
 * Models the server response carrying service addresses: the inherited base fields give the
 * status, and data holds the nullable address map.
 */
package com.zenbedex.http.model.serverconfig

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class AppApResp : BaseResponse() {
    /**
     * Only this class or reflection-based deserialization can assign data.
     */
    var data: Data? = null
        private set

    /**
     * Strict success is the same check as plain success for this response.
     */
    override fun isStrictSuccess() = isSuccess()

    /**
     * JSON keys differ from property names, e.g. qian maps to cashUrl.
     */
    class Data(
        @SerializedName("h5")
        val h5Url: String?,
        @SerializedName("sso")
        val ssoUrl: String?,
        @SerializedName("user")
        val userUrl: String?,
        @SerializedName("market")
        val marketUrl: String?,
        @SerializedName("trade")
        val tradeUrl: String?,
        @SerializedName("oss")
        val ossUrl: String?,
        @SerializedName("applog")
        val appLogUrl: String?,
        @SerializedName("cms")
        val cmsUrl: String?,
        @SerializedName("qian")
        val cashUrl: String?,
        @SerializedName("faq")
        val faqUrl: String?,
        @SerializedName("marketpush")
        val eventSourceUrl: String?,
        @SerializedName("search")
        val searchUrl: String?,
        @SerializedName("tag")
        val tag: String?
    )
}
