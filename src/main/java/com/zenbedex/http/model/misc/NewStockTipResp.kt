/*
 * Maps the JSON keys hans, hant and en onto three URL string fields.
 */
package com.zenbedex.http.model.misc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewStockTipResp(
    @SerializedName("hans")
    val simplifiedUrl: String,
    @SerializedName("hant")
    val traditionalUrl: String,
    @SerializedName("en")
    val enUrl: String,
) : Serializable
