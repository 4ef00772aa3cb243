/*
 * Picks a decimal count from the price type and market, then formats the price through
 * StringFormatter with "--" as the fallback text.
 */
package com.zenbedex.util

import com.zenbedex.middleware.util.StockUtils
import com.zenbedex.middleware.util.StringFormatter

/**
 * 价格格式化工具
 */
object PriceFormatter {

    @JvmStatic
    @JvmOverloads
    fun formatPrice(marketCode: String, price: String?, priceType: String = "other", useHighPrice: Boolean = false): String {
        // Example: an averageDeal price in a US market gets 10 decimals, and an unrecognised type
        // with useHighPrice false gets 2.
        val decimalNumber: Int = when (priceType) {
            "averageDeal" -> {
                if (StockUtils.isUSAMarket(marketCode)) {
                    10
                } else {
                    4
                }
            }
            "delegateOrDeal" -> {
                if (StockUtils.isUSAMarket(marketCode)) {
                    4
                } else {
                    3
                }
            }
            else -> {
                if (useHighPrice) {
                    5
                } else {
                    2
                }
            }
        }
        return StringFormatter.format(decimalNumber, price, "--")
    }

}
