package com.zenbedex.middleware.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts for prices, amounts and volumes, on the rules of NumberFormatter.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    /** Grouped with up to {@code decimals} decimals, padded with zeros when keepZeros is set. */
    public static String getCommaNumber(double number, int decimals, boolean keepZeros) {
        return NumberFormatter.formatDoubleWithDecimals(number, decimals, keepZeros);
    }

    public static String formatFloatNoSign(Float value, Integer decimals) {
        return NumberFormatter.formatFloatNoSign(value, decimals);
    }

    public static String formatPercentSigned(Float value) {
        return NumberFormatter.formatPercentSigned(value);
    }

    /**
     * The price text grouped with exactly {@code decimals} decimals, e.g. (3, "1234.5") gives
     * "1,234.500"; text that is no number gives fallback.
     */
    public static String format(int decimals, String price, String fallback) {
        if (TextUtils.isEmpty(price)) {
            return fallback;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(price.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        for (int i = 0; i < decimals; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** A volume as a grouped whole number: "12345" gives "12,345"; no number gives "0". */
    public static String getLongCommaString(String number) {
        return NumberFormatter.formatIntegerString(number);
    }

    /** Groups the whole part and keeps the decimals as written: "1234.5" gives "1,234.5". */
    public static String getCommaString(String number) {
        return NumberFormatter.formatString(number);
    }

    /** A price to enter, ungrouped with {@code decimals} decimals: (10.5f, 3) gives "10.500". */
    public static String getPrice(float price, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", price);
    }
}
