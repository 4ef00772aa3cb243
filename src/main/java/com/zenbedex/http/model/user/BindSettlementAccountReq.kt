/*
 * Gson request body that binds a settlement account to an investment account, sending each as a
 * number and a type.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class BindSettlementAccountReq(
        @field:SerializedName("investacctno") val investAcctNo: String,
        @field:SerializedName("investaccttype") val investAcctType: Int,
        @field:SerializedName("settleacctno") val settleAcctNo: String,
        @field:SerializedName("settleaccttype") val settleAcctType: String
)
