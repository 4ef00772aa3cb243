/*
 * Holds the service base URLs that Gson reads from the JSON keys named in SerializedName, one for
 * each backend, such as sso, trade or search.
 */
package com.zenbedex.http.model

import com.google.gson.annotations.SerializedName

data class URLInfo(
    @SerializedName("h5") val h5Url: String,
    @SerializedName("h5ipo") val h5IpoUrl: String,
    @SerializedName("sso") val ssoUrl: String,
    @SerializedName("user") val userUrl: String,
    @SerializedName("market") val marketUrl: String,
    @SerializedName("trade") val tradeUrl: String,
    @SerializedName("oss") val ossUrl: String,
    @SerializedName("applog") val appLogUrl: String,
    @SerializedName("cms") val cmsUrl: String,
    @SerializedName("qian") val cashUrl: String,
    @SerializedName("faq") val faqUrl: String,
    @SerializedName("marketpush") val eventSourceUrl: String,
    @SerializedName("search") val searchUrl: String
) {
    /**
     * Lets a for loop walk all thirteen URLs in declaration order; a new array is built on each
     * call.
     */
    operator fun iterator() = arrayOf(h5Url, h5IpoUrl, ssoUrl, userUrl, marketUrl, tradeUrl, ossUrl, appLogUrl, cmsUrl, cashUrl, faqUrl, eventSourceUrl, searchUrl).iterator()
}
