/*
 * Holds one stock entry as read-only strings fixed at construction.
 */
package com.zenbedex.ui.information.model

class StockItem(
        val stockCode: String,
        val changeRatio: String,
        val marketCode: String,
        val stockName: String,
        val stockType: String
)
