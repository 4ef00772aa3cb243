/*
 * One intraday price sample with timestamp, average price, change rate and time label.
 */
package com.zenbedex.ui.market.viewmodel

class MinutePricePoint(
    val lastPrice: String,
    val timestamp: Long,
    val avgPrice: Double,
    val changeRate: Float,
    val minuteHourTime: String
)
