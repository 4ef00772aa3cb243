/*
 * Gson model for one page of statements grouped by year, with hasNextData and posStr returned
 * alongside for paging.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

data class StatementPageResp(
    val uin: Int,
    val hasNextData: String,
    val posStr: String,
    @SerializedName("data")
    val pageList: List<StatementPage>
) {

    data class StatementPage(
        val year: String,
        val statementList: List<StatementModel>
    )

    data class StatementModel(
        val statementName: String,
        val statementDate: Int, val statementMonth: Int
    )
}
