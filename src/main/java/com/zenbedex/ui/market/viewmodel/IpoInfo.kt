/*
 * Holds a ratio, a date and the minute price points for one listing.
 */
package com.zenbedex.ui.market.viewmodel

class IpoInfo(
    private val ipoPrice: String,
    val ratio: Float,
    val date: String,
    val minute: List<MinutePricePoint>
)
