/*
 * Pairs nullable code and msg with a kick-off payload, without extending BaseResponse.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class UserKickOffResponse(

    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("msg")
    val msg: String? = null,

    @SerializedName("data")
    val data: UserKickOffData?,
)
