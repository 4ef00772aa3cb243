/*
 * One stock row in a market list, with identifiers, name, type, last price and rate as strings,
 * plus count and total integers.
 */
package com.zenbedex.ui.market.viewmodel

class MarketStockItem(
    val marketId: String,
    val stockName: String,
    val marketCode: String,
    val stockCode: String,
    val stockType: String,
    val lastPrice: String,
    val count: Int,
    val total: Int,
    val rate: String
)
