/*
 * Gson model storing a switch integer under JSON key sw and a value string under v.
 */
package com.zenbedex.ui.remind.model

import com.google.gson.annotations.SerializedName

class RemindSetting(
    @SerializedName(value = "sw")
    var switchValue: Int,
    @SerializedName(value = "v")
    var value: String
)
