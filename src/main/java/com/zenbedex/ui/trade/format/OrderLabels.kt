/*
 * Maps single-character order type codes to their localized labels, names three currencies, checks
 * an HK price bound and picks buy and sell button colors. The labelPairs table serves both
 * getCodeForLabel, which turns a label into a code, and getCharLabels, which turns a code string
 * into labels, so a new entry works in both directions. Labels are looked up through the given
 * Context on each call, so comparisons follow the current locale.
 */
package com.zenbedex.ui.trade.format

import android.content.Context
import android.util.Pair
import android.view.View
import com.zenbedex.R
import com.zenbedex.middleware.util.StockUtils
import com.zenbedex.middleware.manager.AppConfigManager

object OrderLabels {

    // Order type codes and their label strings
    private val labelPairs = arrayOf(
        Pair.create("e", R.string.enhance),
        Pair.create("j", R.string.special_limit),
        Pair.create("d", R.string.competitive_price),
        Pair.create("g", R.string.restrictive_price),
        Pair.create("0", R.string.limit),
        Pair.create("w", R.string.market_transactions)
    )

    @JvmStatic
    fun isHkPriceInRange(marketCode: String, price: Long, maxPrice: Long): Boolean {
        // True only for HK markets when 1 <= price < maxPrice. For example, price 5 with maxPrice
        // 5 gives false.
        return StockUtils.isHKMarket(marketCode) && 1L <= price && maxPrice > price
    }

    fun getCurrencyName(context: Context, moneyType: String): String {
        // Only the exact upper-case codes match. Any other value gives an empty string.
        return when (moneyType) {
            "USD" -> context.getString(R.string.usd)
            "HKD" -> context.getString(R.string.hkd)
            "CNY" -> context.getString(R.string.rmb)
            else -> ""
        }
    }

    @JvmStatic
    fun getCodeForLabel(context: Context, s: String?): String {
        for (pair in labelPairs) {
            // Returns the first code whose localized label equals s exactly. A null or unmatched s
            // returns an empty string.
            if (context.getString(pair.second) == s) return pair.first
        }
        return ""
    }

    @JvmStatic
    fun getCharLabels(context: Context, s: String?): Array<String?> {
        if (s == null) return arrayOf()
        // There is one slot per character, and characters with no code in labelPairs stay null.
        // For example, "0x" gives the limit label followed by null.
        val labels = arrayOfNulls<String>(s.length)
        for (i in s.indices) {
            for (pair in labelPairs) {
                if (pair.first == s[i].toString()) {
                    labels[i] = context.getString(pair.second)
                    break
                }
            }
        }
        return labels
    }

    @JvmStatic
    fun setOrderButtonBackground(view: View, isBuy: Boolean) {
        // When green-up is set, buy is green and sell is red. Otherwise buy is red and sell is
        // green.
        val isGreenUp = AppConfigManager.getInstance().isGreenUpRedDown
        // 0 when isGreenUpRedDown is set, else 1.
        val colorId = if (isGreenUp) 0 else 1
        when (colorId) {
            1 -> view.setBackgroundResource(
                if (isBuy) R.drawable.order_red_button else R.drawable.order_green_button
            )
            else -> view.setBackgroundResource(
                if (isBuy) R.drawable.order_green_button else R.drawable.order_red_button
            )
        }
    }
}
