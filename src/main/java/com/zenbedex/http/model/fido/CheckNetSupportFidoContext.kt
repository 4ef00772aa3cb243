/*
 * Gson-mapped context with a transNo, an appID and lists of transType and authType values. Unlike
 * AuthReceiveContext, transType is a list and there is no userName.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

data class CheckNetSupportFidoContext(
    @SerializedName("transNo")
    val transNo: String,
    @SerializedName("transType")
    val transType: List<String>,
    @SerializedName("authType")
    val authType: List<String>,
    @SerializedName("appID")
    val appID: String
)
