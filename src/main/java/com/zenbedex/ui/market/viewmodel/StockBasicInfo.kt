/*
 * Basic quote for one security: exchange and security ids, last price, change ratio and value,
 * names, stock type and total.
 */
package com.zenbedex.ui.market.viewmodel

class StockBasicInfo(
    val exchangeId: String,
    val sctyId: String,
    val changeRatio: String,
    val changeValue: String,
    val lastPrice: String,
    val secuAbbr: String,
    val englishName: String,
    private val rank: Int,
    val stockType: String,
    val total: Int
)
