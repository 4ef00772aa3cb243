/*
 * Rate pair: a value string and its ct string, both nullable.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

class RateResp(
        @SerializedName("value")
        val value: String?,
        @SerializedName("ct")
        val ct: String?
)
