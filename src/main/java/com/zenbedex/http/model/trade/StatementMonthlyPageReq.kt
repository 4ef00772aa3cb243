/*
 * Request body for a paged monthly statement query. It has the same shape as the daily request,
 * but uses beginMonth and endMonth for the range.
 */
package com.zenbedex.http.model.trade

data class StatementMonthlyPageReq constructor(
    val uin: String,
    val data: Data
) {

    data class Data constructor(
        val clientid: Long,
        val acctid: Long,
        val beginMonth: String,
        val endMonth: String,
        val num: Int,
        val posStr: String,
        val statementType: String?
    )

}
