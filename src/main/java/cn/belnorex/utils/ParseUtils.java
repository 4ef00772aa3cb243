package cn.belnorex.utils;

import java.math.BigDecimal;

/**
 * The parsing rules of {@link NumberUtils} under the name used by files whose own package already
 * has a NumberUtils.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    public static float parseFloatOr(String text, float defaultValue) {
        return NumberUtils.parseFloatOr(text, defaultValue);
    }

    public static double parseDoubleOr(String text, double defaultValue) {
        return NumberUtils.parseDoubleOr(text, defaultValue);
    }

    public static BigDecimal toBigDecimal(String text) {
        return NumberUtils.toBigDecimal(text);
    }

    public static int parseIntSafe(String text, int defaultValue) {
        return NumberUtils.parseIntSafe(text, defaultValue);
    }
}
