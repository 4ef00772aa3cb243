/*
 * Request body that asks for a single statement file by name, together with the client and account
 * ids.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

data class StatementFileReq constructor(
    val uin: String,
    val data: Data
) {

    data class Data constructor(
        val clientid: Long,
        val acctid: Long,
        @SerializedName(value = "statement_name")
        val statement_name: String
    )

}
