package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

/**
 * One option type of OptionResp: its shown name and its type code.
 */
class OptionItemResp(
        @SerializedName("name")
        val name: String?,
        @SerializedName("type")
        val type: String?
)
