/*
 * Turns security data into display text and colours for the graph widget: quantity units, price
 * decimals, change rates, percentages and shortened large numbers. Choices depend on the market
 * code and security type of a SecurityInfo, checked through StockUtils, and on
 * GraphLibrary.config.isEnglish. That flag switches between B/M/K suffixes and localized
 * ten-thousand, hundred-million and trillion units read from string resources. Several functions
 * read GraphLibrary.context or config at call time, so those must be ready before formatting. A
 * missing SecurityInfo gives "--" for prices and an empty unit.
 */
@file:JvmName("StockFormatter")

package com.zenbedex.widget.graph.library.helper

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.zenbedex.R
import com.zenbedex.middleware.util.StockUtils
import com.zenbedex.widget.graph.library.GraphLibrary
import com.zenbedex.widget.graph.library.entity.SecurityInfo
import java.util.Locale
import kotlin.math.absoluteValue

/**
 * @return 按市场区分的数量单位，英文时返回空串
 */
fun getUnit(info: SecurityInfo?): String {
    // In English, amounts use B/M/K suffixes, so no unit is added.
    if (GraphLibrary.config.isEnglish) return ""
    // Without info or its market code, no unit can be chosen.
    if (info == null) return ""
    val marketCode = info.marketCode ?: return ""
    val context = GraphLibrary.context
    return when {
        // This is checked before the market branches because an HK index would otherwise match the
        // HK branch below.
        isHkIndex(info) -> {
            context.getString(R.string.yuan)
        }
        StockUtils.isCNMarket(marketCode) -> {
            context.getString(R.string.hand)
        }
        StockUtils.isHKMarket(marketCode) or StockUtils.isUSAMarket(marketCode) -> {
            context.getString(R.string.stock_unit_no_en)
        }
        else -> ""
    }
}

/**
 * Both fields must be non-empty before StockUtils is asked; a missing one gives false.
 */
fun isHkIndex(info: SecurityInfo?): Boolean {
    return when {
        info == null -> false
        info.securityType.isNullOrEmpty() -> false
        info.marketCode.isNullOrEmpty() -> false
        else -> StockUtils.isIndex(info.securityType) && StockUtils.isHKMarket(info.marketCode)
    }
}

/**
 * The getters rebuild each pattern on every read, so the localized ones use the current resource
 * strings.
 */
private val billionPattern: String
    get() = "%.2fB"
private val millionPattern: String
    get() = "%.2fM"
private val thousandPattern: String
    get() = "%.2fK"
private val hundredMillionPattern: String
    get() = "%.2f" + GraphLibrary.context.getString(R.string.hundred_million)
private val tenThousandPattern: String
    get() = "%.2f" + GraphLibrary.context.getString(R.string.ten_thousand)
private val trillionPattern: String
    get() = "%.2f" + GraphLibrary.context.getString(R.string.trillion)

/**
 * M (100万）、B(10亿）、K (1000）、''(小于1000)
 */
private fun formatAmount(value: Double): String {
    // The largest threshold is tested first on the absolute value, so the sign is kept:
    // 2,500,000,000 gives "2.50B", -1,500 gives "-1.50K" and 999 gives "999.00".
    return when {
        value.absoluteValue >= 1000000000 -> {
            String.format(
                Locale.getDefault(), billionPattern,
                value.toFloat() / 1000000000
            )
        }
        value.absoluteValue >= 1000000 -> {
            String.format(
                Locale.getDefault(), millionPattern,
                value.toFloat() / 1000000
            )
        }
        value.absoluteValue >= 1000 -> {
            String.format(
                Locale.getDefault(), thousandPattern,
                value.toFloat() / 1000
            )
        }
        else -> {
            String.format(Locale.getDefault(), "%.2f", value.toFloat())
        }
    }
}

/**
 * This version divides by Float constants. Below 1000 it prints a whole number, such as 999 as
 * "999"; toInt() cannot overflow because the magnitude is under 1000.
 */
private fun formatAmount(value: Long): String {
    return when {
        value.absoluteValue >= 1000000000 -> {
            String.format(
                Locale.getDefault(), billionPattern,
                value / 1000000000f
            )
        }
        value.absoluteValue >= 1000000 -> {
            String.format(
                Locale.getDefault(), millionPattern,
                value / 1000000f
            )
        }
        value.absoluteValue >= 1000 -> {
            String.format(
                Locale.getDefault(), thousandPattern,
                value / 1000f
            )
        }
        else -> {
            String.format(Locale.getDefault(), "%d", value.toInt())
        }
    }
}

/**
 * Returns 1 for null info and 10000 for any index or for a CN security of type "010101". Every
 * other case returns 100000, including a null market code.
 */
fun getPriceStep(
    info: SecurityInfo?
): Int {
    if (info == null) return 1
    val securityType = info.securityType
    if (securityType != null && StockUtils.isIndex(securityType)) {
        return 10000
    }
    val marketCode = info.marketCode ?: return 100000
    return when {
        StockUtils.isHKMarket(marketCode) -> 100000
        StockUtils.isCNMarket(marketCode) -> {
            if ("010101" == info.securityType) 10000
            else 100000
        }
        else -> 100000
    }
}

/**
 * 价格显示：指数 2 位小数，其余按市场区分，默认 3 位小数
 */
fun formatPrice(
    info: SecurityInfo?,
    value: Double
): String {
    if (info == null) return "--"
    val priceFloat = value.toFloat()
    val securityType = info.securityType
    // The index check runs before the market is looked at, so an index in any market gets 2
    // decimals.
    if (securityType != null && StockUtils.isIndex(securityType)) {
        return formatFloat(priceFloat, 2)
    }
    // A missing or unrecognised market falls back to 3 decimals.
    val marketCode = info.marketCode ?: return formatFloat(priceFloat, 3)
    return when {
        StockUtils.isHKMarket(marketCode) -> formatFloat(priceFloat, 3)
        StockUtils.isCNMarket(marketCode) -> {
            if ("010101" == info.securityType)
                formatFloat(priceFloat, 2)
            else
                formatFloat(priceFloat, 3)
        }
        // For example, 12.5 gives "12.50" and 0.125 gives "0.125".
        StockUtils.isUSAMarket(marketCode) -> {
            //美股：绝对值不小于1时2位小数，否则3位小数
            if (priceFloat.absoluteValue >= 1) formatFloat(
                priceFloat,
                2
            ) else formatFloat(
                priceFloat,
                3
            )
        }
        else -> formatFloat(priceFloat, 3)
    }
}

/**
 * 涨跌 | 涨跌幅度：绝对值不小于1或为0时 2 位小数，否则 3 位小数
 */
fun formatChangeRate(value: Float?): String {
    if (value == null) return "--"
    // For example, 0 gives "0.00", 1.234 gives "1.23" and -0.05 gives "-0.050".
    return if (value.absoluteValue >= 1 || value == 0f) {
        formatFloat(value , 2)
    } else {
        formatFloat(value, 3)
    }
}

/**
 * For precision 2, this builds "%.02f", where ".02" is read as a precision of 2. The result is
 * formatted in the default locale, so the decimal separator follows the device.
 */
fun formatFloat(value: Float, precision: Int): String {
    val stringBuilder = StringBuilder()
    stringBuilder.append("%")
    if (precision != 0) {
        stringBuilder.append(".")
        stringBuilder.append("0")
        stringBuilder.append(precision)
    }
    stringBuilder.append("f")
    return String.format(stringBuilder.toString(), value)
}


/**
 * 兆、亿、万 单位格式化，英文时改用 B/M/K
 */
fun formatLargeNumber(value: Double): String {
    // In English, scales by 1000 (K/M/B) instead of 10^4 steps (ten thousand, hundred million,
    // trillion).
    if (GraphLibrary.config.isEnglish) return formatAmount(value)
    // For example, 123,456,789 gives "1.23" plus the hundred-million unit, 15,000 gives "1.50"
    // plus the ten-thousand unit, and 9,999 gives "9999.00".
    return when {
        value.absoluteValue >= 1000000000000 -> {
            String.format(
                Locale.getDefault(), trillionPattern,
                value.toFloat() / 1000000000000L
            )
        }
        value.absoluteValue >= 100000000 -> {
            String.format(
                Locale.getDefault(), hundredMillionPattern,
                value.toFloat() / 100000000
            )
        }
        value.absoluteValue >= 10000 -> {
            String.format(
                Locale.getDefault(), tenThousandPattern,
                value.toFloat() / 10000
            )
        }
        else -> {
            String.format(Locale.getDefault(), "%.2f", value.toFloat())
        }
    }
}

/**
 * 兆、亿、万 单位格式化，英文时改用 B/M/K
 *
 * [Double] 对长整型有丢失精度的风险，尽可能使用 [Long]
 */
fun formatLargeNumber(value: Long): String {
    if (GraphLibrary.config.isEnglish) return formatAmount(value)
    // The thresholds match the Double version, but below 10,000 a plain integer is printed, so
    // 9,999 gives "9999".
    return when {
        value.absoluteValue >= 1000000000000 -> {
            String.format(
                Locale.getDefault(), trillionPattern,
                value / 1000000000000f
            )
        }
        value.absoluteValue >= 100000000 -> {
            String.format(
                Locale.getDefault(), hundredMillionPattern,
                value / 100000000f
            )
        }
        value.absoluteValue >= 10000 -> {
            String.format(
                Locale.getDefault(), tenThousandPattern,
                value / 10000f
            )
        }
        else -> {
            String.format(Locale.getDefault(), "%d", value.toInt())
        }
    }
}


fun formatPercent(value: Float): String {
    // For example, 0 gives "0.00%", 1.5 gives "+1.50%" and -0.3 gives "-0.30%". The "%%" prints a
    // literal percent sign.
    return if (value.compareTo(0) == 0) {
        //零不带 + 号
        String.format(Locale.getDefault(), "%.02f%%", value)
    } else {
        String.format(Locale.getDefault(), "%+.02f%%", value)
    }
}

@ColorInt
fun getChangeColor(change: Int): Int {
    // A colour resource set in config overrides the library default. All three colours are
    // resolved on every call, even though only one is returned.
    val context = GraphLibrary.context
    val config = GraphLibrary.config
    val defaultValue =
        ContextCompat.getColor(
            context,
            config.defaultColor ?: R.color.middleware_st_text_master_common_white
        )
    val upValue =
        ContextCompat.getColor(
            context,
            config.upColor ?: R.color.middleware_st_text_common_stock_red
        )
    val downValue =
        ContextCompat.getColor(
            context,
            config.downColor ?: R.color.middleware_st_text_common_stock_green
        )

    // Only the sign matters: 3 gives the up colour, -1 the down colour and 0 the default colour.
    return when {
        change > 0 -> upValue
        change < 0 -> downValue
        else -> defaultValue
    }
}
