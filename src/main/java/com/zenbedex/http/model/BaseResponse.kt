package com.zenbedex.http.model

import com.google.gson.annotations.SerializedName

/**
 * Base class for response models with `code` and `msg`.
 */
abstract class BaseResponse {
    @SerializedName("code")
    var code: Int? = null

    @SerializedName("msg")
    var msg: String? = null

    fun isSuccess(): Boolean = code != null && code == 0

    abstract fun isStrictSuccess(): Boolean
}
