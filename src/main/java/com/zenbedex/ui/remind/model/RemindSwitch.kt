/*
 * Gson model holding only a switch integer, under the JSON key sw.
 */
package com.zenbedex.ui.remind.model

import com.google.gson.annotations.SerializedName

class RemindSwitch(
    @SerializedName(value = "sw")
    var switchValue: Int
)
