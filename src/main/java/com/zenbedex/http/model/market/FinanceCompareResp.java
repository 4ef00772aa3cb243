package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * The stocks of an industry ranked by one finance indicator of a report (yearEnd, reportType), and
 * the industry average.
 */
public class FinanceCompareResp implements Serializable {
    public int yearEnd;
    public int reportType;
    public String avgValue;
    public List<RanksModel> ranks;

    /**
     * A ranked stock: symbol is the market (2 letters) then the code; value is empty when the
     * report is not out yet.
     */
    public static class RanksModel implements Serializable {
        public int rank;
        public String cnSName;
        public String value;
        public String symbol;
        public String stockType;

        public RanksModel(int rank, String cnSName, String value, String symbol, String stockType) {
            this.rank = rank;
            this.cnSName = cnSName;
            this.value = value;
            this.symbol = symbol;
            this.stockType = stockType;
        }
    }
}
