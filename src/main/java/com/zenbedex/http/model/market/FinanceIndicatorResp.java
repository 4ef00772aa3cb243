package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * The main finance indicators of a stock's latest report, and the history of one indicator
 * (with its comparison value and the close prices) for the graph.
 */
public class FinanceIndicatorResp implements Serializable {
    public MainIndexModel mainIndex;
    public CmpDataModel cmpData;

    /**
     * Indicators of the latest report (yearEnd, and reportType: annual, interim...), as text.
     */
    public static class MainIndexModel implements Serializable {
        public int yearEnd;
        public int reportType;
        public String currency;
        public String turnOver;
        public String netAssetPs;
        public String netProfit;
        public String cashFlowPs;
        public String grossIncomeRatio;
        public String basicEps;
        public String roeWeighted;
        public String debtAssetsRatio;
    }

    public static class CmpDataModel implements Serializable {
        public int cmpType;
        public List<FinanceDataModel> financeData;
        public List<ClosePricesModel> closePrices;
    }

    /**
     * The indicator in one report; cmpValue is its change as a fraction (0.2315 is 23.15%), empty
     * when there is none.
     */
    public static class FinanceDataModel implements Serializable {
        public int yearEnd;
        public int reportType;
        public float value;
        public String cmpValue;
    }

    public static class ClosePricesModel implements Serializable {
        public float closePrice;
        public int tradingDay;
    }
}
