package com.zenbedex.ui.remind.model

// A stock quote has fields of stock name, code, type, market, last price,
// change ratio, text color
class StockQuote(
    val stockName: String,
    val stockCode: String,
    val stockType: String,
    val marketCode: String,
    var lastPrice: String,
    var changeRatio: String,
    var textColor: Int
)
