/*
 * Gson-mapped wrapper holding a nullable list of option items.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

class OptionResp(
        @SerializedName("optionList")
        val optionList: List<OptionItemResp>?
)
