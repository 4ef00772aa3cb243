/*
 * Parses text into numeric types and returns the caller's default instead of throwing when the
 * text is null or malformed. The Safe variants parse through BigDecimal, so they accept decimals
 * and exponents and then truncate.
 */
package cn.belnorex.utils;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * Integer.parseInt throws NumberFormatException for null, "1.5" and values above
     * Integer.MAX_VALUE, so all of these yield defaultValue.
     */
    public static int parseIntOr(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public static long parseLongOr(String text, long defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Relies on parseDouble signalling failure as NaN, so input that really parses to NaN, such as
     * "NaN", also returns defaultValue.
     */
    public static double parseDoubleOr(String text, double defaultValue) {
        double value = parseDouble(text);
        if (!Double.isNaN(value)) {
            return value;
        } else {
            return defaultValue;
        }
    }

    @Deprecated
    public static double parseDouble(String text) {
        if (text == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    public static float parseFloatOr(String text, float defaultValue) {
        try {
            if (text != null) {
                return Float.parseFloat(text);
            }
            return defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns null for null or malformed text; forms like "1e3" and "-2.50" are accepted.
     */
    public static BigDecimal toBigDecimal(String text) {
        try {
            if (text != null) {
                return new BigDecimal(text);
            } else {
                return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Unlike parseIntOr, "3.9" gives 3 because intValue truncates toward zero. Out-of-range values
     * keep only their low 32 bits, so "4294967297" gives 1.
     */
    public static int parseIntSafe(String text, int defaultValue) {
        BigDecimal value = toBigDecimal(text);
        if (value != null) {
            return value.intValue();
        }
        return defaultValue;
    }

    /**
     * Same as parseIntSafe, but keeps the low 64 bits.
     */
    public static long parseLongSafe(String text, long defaultValue) {
        BigDecimal value = toBigDecimal(text);
        if (value != null) {
            return value.longValue();
        }
        return defaultValue;
    }
}
