/*
 * Titles a pair of price limit entries, and either side may be null.
 */
package com.zenbedex.ui.market.viewmodel

import com.zenbedex.http.model.market.PriceLimitData

class PriceLimitItem(
    val title: String,
    val upLimit: PriceLimitData.Data?,
    val downLimit: PriceLimitData.Data?
)
