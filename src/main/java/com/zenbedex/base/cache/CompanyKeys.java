/*
 * Builds cache keys for company, shareholder, finance and news data by plain string concatenation
 * with no separators between parts. Most methods put a fixed prefix first and then user id and
 * stock code; the news, notice and report list keys instead put the stock code first and the fixed
 * text last. concatKey and joinKey only join whatever parts the caller passes.
 */
package com.zenbedex.base.cache;

/**
 * @Description: 公司概况、公司高管、股东股本 Key 类
 */
public class CompanyKeys {

    // 公司概况缓存KEY
    public static String companyInfoKey(String version, String userId, String stockCode) {

        // Parts are joined in the order version, user id, stock code: ("v2", "100", "X1") gives
        // "company_infov2100X1".
        return "company_info" + version + userId + stockCode;
    }

    // 公司高管缓存KEY
    public static String companyExecutiveKey(String userId, String stockCode) {

        return "company_executive" + userId + stockCode;
    }

    // 分红数据缓存KEY
    public static String dividendKey(String stockCode, String userId) {

        // Unlike the neighboring methods, the stock code comes before the user id: ("X1", "100")
        // gives "dividendX1100".
        return "dividend" + stockCode + userId;
    }
    /**
     * Java string concatenation turns a null argument into the text "null", so ("a", null) gives
     * "anull".
     */
    public static String concatKey(String key1, String key2) {

        return key1 + key2;
    }

    // 财报列表缓存KEY
    public static String financeListKey(String userId, String stockCode) {

        return "list_finance_" + userId + stockCode;
    }

    // 经营状况缓存KEY
    public static String operateStatusKey(String userId, String stockCode) {

        return "operate_status" + userId + stockCode;
    }

    // 股权分布缓存KEY
    public static String ownerShipKey(String userId, String stockCode) {

        return "owner_ship" + userId + stockCode;
    }

    public static String shareSplitKey(String userId, String stockCode) {

        return "share_split" + userId + stockCode;
    }

    public static String buyBackKey(String userId, String stockCode) {

        return "buy_back" + userId + stockCode;
    }

    /** 新股缓存KEY */
    public static String newStockKey(String codes) {

        return "new_stock" + codes;
    }

    public static String newsListKey(String stockCode) {

        // The stock code leads and the fixed text is a suffix: "X1" gives "X1news_list".
        return stockCode + "news_list";
    }

    public static String noticeListKey(String stockCode) {

        return stockCode + "notice_list";
    }

    public static String reportListKey(String stockCode) {

        return stockCode + "report_list";
    }

    public static String informationCacheKey(String code) {

        return "information_cache_" + code;
    }

    public static String joinKey(String key1, String key2, String key3, int key4, String key5) {

        // key4 is written as decimal digits between key3 and key5: ("a", "b", "c", 4, "d") gives
        // "abc4d".
        return key1 + key2 + key3 + key4 + key5;
    }
}
