/*
 * Settlement account value. As a data class, it is equal to another by account number and type.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

data class SettleAccount(
    @SerializedName("settleacctno")
    val settleAccountNumber: String?,
    @SerializedName("type")
    val type: String?
)
