/*
 * Classifies market codes and security type codes for trading rules. getMarketFlags turns a market
 * code into a bit mask, and isDomesticMarket, isHongKongMarket and isUsMarket each test one bit of
 * it, so most methods rest on that table; getSecurityType does the same for six-digit type codes.
 * Several methods check families in a fixed order, which decides the result for codes that set
 * more than one family bit.
 */
package com.zenbedex.middleware.util;

public class MarketUtils {
    /**
     * Checked domestic first, then Hong Kong, then US; an unknown market returns false whatever
     * the flags. "nb" sets both the A-share and Hong Kong bits, so it returns domestic.
     */
    public static boolean resolveByMarket(String market, boolean domestic, boolean hk, boolean us) {
        if (market == null) {
            return false;
        }
        if (isDomesticMarket(market)) {
            return domestic;
        }
        if (isHongKongMarket(market)) {
            return hk;
        }
        return isUsMarket(market).booleanValue() && us;
    }

    /**
     * Only the exact codes "hs", "hk" and "us" are recognised; exchange codes such as "sh" or "oq"
     * return false, unlike in resolveByMarket.
     */
    public static boolean pickByMarketCode(String marketCode, boolean hs, boolean hk, boolean us) {
        if (marketCode == null) {
            return false;
        }
        char c = 65535;
        int hashCode = marketCode.hashCode();
        // The hash comparison only narrows the candidates; equals confirms each match, and c keeps
        // 65535 when nothing matches.
        if (hashCode != 3331) {
            if (hashCode != 3339) {
                if (hashCode == 3742 && marketCode.equals("us")) {
                    c = 2;
                }
            } else if (marketCode.equals("hs")) {
                c = 0;
            }
        } else if (marketCode.equals("hk")) {
            c = 1;
        }
        if (c == 0) {
            return hs;
        }
        if (c != 1) {
            return c == 2 ? us : false;
        }
        return hk;
    }

    public static float getPriceLimit(String securityType) {
        // Non-zero only for type code "010106"; every other type gets 0.
        return isCode010106(securityType) ? 0.09701493f : 0.0f;
    }

    // Bit 27 marks A-share markets, bit 28 Hong Kong, bit 29 US; the low bits tell the exchange
    public static int getMarketFlags(String market) {
        // market must not be null, because switching on a null String throws NullPointerException.
        // Example: "sz" gives 134217730, which is 0x08000002, so bit 27 is the only family bit
        // set; "nb" gives 0x18000004, which sets bits 27 and 28.
        switch (market) {
            case "sh":
                return 134217729;
            case "sz":
                return 134217730;
            case "hs":
                return 134217728;
            case "hk":
                return 268435457;
            case "nb":
                return 402653188;
            case "oq":
                return 536870913;
            case "ny":
                return 536870914;
            case "am":
                return 536870916;
            case "ar":
                return 536870920;
            case "ix":
                return 536870928;
            case "us":
                return 536870912;
            default:
                // 1073741824 is bit 30, outside the three family bits, so unknown codes fail all
                // three family tests.
                return 1073741824;
        }
    }

    public static int getSecurityType(String securityType) {
        // Groups six-digit type codes into categories 1 to 7; unlisted codes give 0, and a null
        // code throws as in getMarketFlags.
        switch (securityType) {
            case "010101":
            case "010102":
            case "010106":
            case "010104":
            case "010105":
            case "010107":
                return 1;
            case "020102":
                return 5;
            case "020105":
                return 3;
            case "060102":
                return 4;
            case "060103":
                return 6;
            case "060104":
                return 7;
            case "070101":
            case "070102":
            case "070103":
                return 2;
            default:
                return 0;
        }
    }

    public static Boolean isCategorySix(String securityType) {
        return Boolean.valueOf(getSecurityType(securityType) == 6);
    }

    public static boolean isSpecialSymbolOrCategory(String category, String type) {
        return isHongKongMarket(category) && isCategoryTwo(type);
    }

    public static boolean isCode070101(String code) {
        return "070101".equals(code);
    }

    public static Boolean isDomesticMarket(String market) {
        // True when bit 27 is set, which covers "sh", "sz", "hs" and "nb".
        return Boolean.valueOf((getMarketFlags(market) & 0x8000000) == 134217728);
    }

    public static Boolean isCategoryFive(String securityType) {
        return Boolean.valueOf(getSecurityType(securityType) == 5);
    }

    public static Boolean isForeign(String securityType) {
        return "foreign".equals(securityType);
    }

    public static boolean isCode070102(String code) {
        return "070102".equals(code);
    }

    public static Boolean isHongKongMarket(String category) {
        // Bit 28 covers "hk" and "nb".
        return Boolean.valueOf((getMarketFlags(category) & 0x10000000) == 268435456);
    }

    public static Boolean isCategoryTwo(String code) {
        return Boolean.valueOf(getSecurityType(code) == 2);
    }

    public static Boolean isCategorySeven(String securityType) {
        return Boolean.valueOf(getSecurityType(securityType) == 7);
    }

    /**
     * The three close states and any unknown state return false, as does null.
     */
    public static boolean isTradingActive(String state) {
        if (state == null) {
            return false;
        }
        switch (state) {
            case "PRE_OPEN":
            case "OPEN":
            case "AFTER_OPEN":
                return true;
            case "CLOSE":
            case "WEEKEND_CLOSE":
            case "ABNORMAL_CLOSE":
            default:
                return false;
        }
    }

    public static Boolean isShanghaiCode(String market) {
        return Boolean.valueOf("sh".equals(market));
    }

    public static Boolean isShenzhenCode(String market) {
        return Boolean.valueOf("sz".equals(market));
    }

    public static boolean isCode010106(String code) {
        return "010106".equals(code);
    }

    public static Boolean isCategoryOne(String securityType) {
        return Boolean.valueOf(getSecurityType(securityType) == 1);
    }

    public static Boolean isUsMarket(String market) {
        // Bit 29 covers "oq", "ny", "am", "ar", "ix" and "us".
        return Boolean.valueOf((getMarketFlags(market) & 0x20000000) == 536870912);
    }

    public static boolean isCode070103(String code) {
        return "070103".equals(code);
    }

    public static Boolean isCategoryFour(String securityType) {
        return Boolean.valueOf(getSecurityType(securityType) == 4);
    }

    private static boolean isDownOrUp(String code) {
        return "D".equals(code) || "U".equals(code);
    }

    public static String normalizeMarket(String market) {
        if (market == null) {
            return "";
        }
        // Collapses every US exchange code to "us", e.g. "oq" becomes "us"; other codes pass
        // through unchanged.
        return isUsMarket(market).booleanValue() ? "us" : market;
    }

    public static boolean isEligibleForLimit(String category, String symbol) {
        return (isCode070101(category) || isCode070102(category)) && isSpecialSymbol(symbol);
    }

    /**
     * "070101" qualifies on its own; "070102" only with a symbol accepted by isSpecialSymbol.
     */
    public static boolean isEligibleCode(String category, String symbol) {
        return isCode070101(category) || isEligibleForLimit(category, symbol);
    }

    public static boolean isDomesticNonSpecial(String market, String security) {
        return isDomesticMarket(market).booleanValue() && !isCode010106(security);
    }

    public static boolean isShenzhenBoardCode(String category, String code) {
        // Applies to Shenzhen only; indexOf(...) == 0 is a prefix test for "30", "37" or "38", and
        // code must not be null.
        return isShenzhenCode(category).booleanValue() && (code.indexOf("30") == 0 || code.indexOf("37") == 0 || code.indexOf("38") == 0);
    }

    public static boolean isSpecialSymbol(String code) {
        return "000159".equals(code) || "CES100".equals(code) || "CES300".equals(code);
    }

    /**
     * "010106" takes precedence over the market, then Hong Kong, US and domestic are tried in that
     * order, so "nb" gets the Hong Kong times; an unknown market gets an empty array.
     */
    public static String[] getSessionTimes(String market, String security) {
        if (isCode010106(security)) {
            return new String[]{"09:30", "11:30/13:00", "15:30"};
        }
        if (isHongKongMarket(market).booleanValue()) {
            return new String[]{"09:30", "12:00/13:00", "16:00"};
        }
        if (isUsMarket(market).booleanValue()) {
            return new String[]{"09:30", "12:30", "16:00"};
        }
        if (isDomesticMarket(market).booleanValue()) {
            return new String[]{"09:30", "11:30/13:00", "15:00"};
        }
        return new String[0];
    }

    /**
     * Category 2 names pass in any market; other non-domestic markets pass only for trade "D" or
     * "U"; domestic markets also pass for a Shenzhen board code or any operation other than 1.
     */
    public static boolean canTradeNow(String code, String name, String market, String trade, int operation) {
        if (isCategoryTwo(name).booleanValue()) {
            return true;
        }
        if (!isDomesticMarket(market).booleanValue()) {
            return isDownOrUp(trade);
        }
        return isShenzhenBoardCode(market, code) || isNotStatusOne(operation) || isDownOrUp(trade);
    }

    /**
     * Same check order as getSessionTimes, so "nb" yields 332 and unknown markets yield 510.
     */
    public static int getLotSize(String market, String code) {
        if (isCode010106(code)) {
            return 268;
        }
        if (isHongKongMarket(market).booleanValue()) {
            return 332;
        }
        if (isUsMarket(market).booleanValue()) {
            return 391;
        }
        if (isDomesticMarket(market).booleanValue()) {
            return 242;
        }
        return 510;
    }

    public static boolean isNonDomestic(String market) {
        // null counts as not non-domestic and returns false rather than throwing.
        return market != null && !isDomesticMarket(market).booleanValue();
    }

    private static boolean isNotStatusOne(int operation) {
        return operation != 1;
    }
}
