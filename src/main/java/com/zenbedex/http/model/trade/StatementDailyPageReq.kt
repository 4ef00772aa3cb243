/*
 * Request body for a paged daily statement query, which pairs uin with client and account ids, a
 * date range, num, posStr and an optional statementType.
 */
package com.zenbedex.http.model.trade

data class StatementDailyPageReq constructor(
    val uin: String,
    val data: Data
) {

    data class Data constructor(
        val clientid: Long,
        val acctid: Long,
        val beginDate: String,
        val endDate: String,
        val num: Int,
        val posStr: String,
        val statementType: String?
    )

}
