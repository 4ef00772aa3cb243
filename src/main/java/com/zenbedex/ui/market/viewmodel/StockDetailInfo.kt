/*
 * Quote row for a stock with separate h-prefixed and a-prefixed last price and change ratio pairs,
 * plus sequence and total integers.
 */
package com.zenbedex.ui.market.viewmodel

class StockDetailInfo(
    val stockName: String,
    val stockCode: String,
    val stockType: String,
    val marketCode: String,
    val rate: String,
    val hLastPrice: String,
    val hChangeRatio: String,
    val aLastPrice: String,
    val aChangeRatio: String,
    val sequence: Int,
    val total: Int
)
