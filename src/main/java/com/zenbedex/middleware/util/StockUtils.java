package com.zenbedex.middleware.util;

/**
 * Market and security-type tests under the names the screens use, on the rules of MarketUtils.
 * A null market or type is in no market and of no type.
 */
public final class StockUtils {

    private StockUtils() {
    }

    public static boolean isHKMarket(String marketCode) {
        return marketCode != null && MarketUtils.isHongKongMarket(marketCode);
    }

    public static boolean isHongKongMarket(String marketCode) {
        return isHKMarket(marketCode);
    }

    public static boolean isUSAMarket(String marketCode) {
        return marketCode != null && MarketUtils.isUsMarket(marketCode);
    }

    /** Shanghai, Shenzhen and the A-share market as a whole. */
    public static boolean isCNMarket(String marketCode) {
        return marketCode != null && MarketUtils.isDomesticMarket(marketCode);
    }

    public static boolean isIndex(String securityType) {
        return securityType != null && MarketUtils.isCategoryTwo(securityType);
    }

    public static boolean isStock(String securityType) {
        return securityType != null && MarketUtils.isCategoryOne(securityType);
    }

    public static boolean isEligibleCode(String securityType, String securityCode) {
        return MarketUtils.isEligibleCode(securityType, securityCode);
    }

    /** The market shown before a code: every US exchange shows as "us". */
    public static String getMarkCode(String marketCode) {
        return MarketUtils.normalizeMarket(marketCode);
    }
}
