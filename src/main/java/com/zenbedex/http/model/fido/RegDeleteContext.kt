/*
 * Gson-mapped context with seven String fields. Compared with AuthReceiveContext, authType is a
 * single string rather than a list, and deviceID and from are added.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

data class RegDeleteContext(
    @SerializedName("transNo")
    val transNo: String,
    @SerializedName("userName")
    val userName: String,
    @SerializedName("appID")
    val appID: String,
    @SerializedName("transType")
    val transType: String,
    @SerializedName("authType")
    val authType: String,
    @SerializedName("deviceID")
    val deviceID: String,
    @SerializedName("from")
    val from: String
)
