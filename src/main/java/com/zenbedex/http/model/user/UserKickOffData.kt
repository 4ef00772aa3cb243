/*
 * Describes a kick-off event's session, device type and login time, each nullable and read from
 * JSON.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class UserKickOffData(

    @SerializedName("session")
    val session: String?,

    @SerializedName("devicetype")
    val deviceType: Int?,

    @SerializedName("logintime")
    val loginTime: Long?,
)
