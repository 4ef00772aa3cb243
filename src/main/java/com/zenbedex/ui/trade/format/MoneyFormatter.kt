/*
 * Formats money text for display. formatAmount puts the currency before formatNumber's result, and
 * formatNumber shows "--" for text it cannot parse and passes any parsed value to formatDecimal.
 */
package com.zenbedex.ui.trade.format

import cn.belnorex.utils.NumberUtils
import com.zenbedex.middleware.util.StringFormatter

object MoneyFormatter {

    @JvmStatic
    fun formatAmount(moneyType: String, number: String): String {
        return String.format("%s %s", moneyType, formatNumber(number))
    }

    @JvmStatic
    fun formatNumber(number: String): String {
        val value = NumberUtils.parseDoubleOr(number, Double.NaN)
        // NaN is the fallback handed to parseDoubleOr, so it is the signal that parsing failed.
        return if (java.lang.Double.isNaN(value)) "--" else formatDecimal(value)
    }

    @JvmStatic
    fun formatDecimal(number: Double): String {
        return StringFormatter.getCommaNumber(number, 3, true)
    }
}
