/*
 * Holds one integer status read from the JSON key status.
 */
package com.zenbedex.http.model.portfolio

import com.google.gson.annotations.SerializedName

data class RecommendSwitchModel(
    @SerializedName("status")
    val status: Int
)
