package com.zenbedex.base.cache;

/**
 * @Description: 财务分析 Key 类
 */
public class AnalysisKeys {

    // 财务分析缓存KEY
    public static String analysisDataKey(String userId, String stockCode) {

        // Parts are joined with no separator, e.g. ("u1", "00700") -> "analysis_datau100700".
        return "analysis_data" + userId + stockCode;
    }
}
