/*
 * Holds a banner's image URL and jump URL, each read from its same-named JSON key.
 */
package com.zenbedex.http.model.misc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyBannerResp(
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("jumpUrl")
    val jumpUrl: String,
) : Serializable
