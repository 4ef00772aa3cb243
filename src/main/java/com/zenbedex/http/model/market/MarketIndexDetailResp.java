package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The detail of an index: its quote as a stock detail, plus its constituent lists (one a ranking,
 * e.g. rise, fall, amount) when hasConstituents is above 0, and whether it has options.
 */
public class MarketIndexDetailResp extends StockDetailResp {
    private int hasConstituents = 0;
    private Constituents constituents = new Constituents();
    private int optionFlag = 0;

    public int getHasConstituents() {
        return hasConstituents;
    }

    public Constituents getConstituents() {
        return constituents;
    }

    public int getOptionFlag() {
        return optionFlag;
    }

    public static class Constituents implements Serializable {
        /** Index into info of the list shown first. */
        private int focus = 0;
        private List<InfoItem> info = Collections.emptyList();

        public int getFocus() {
            return focus;
        }

        public List<InfoItem> getInfo() {
            return info;
        }
    }

    public static class InfoItem implements Serializable {
        private String title;
        private List<RankItemResp> data = Collections.emptyList();

        public String getTitle() {
            return title;
        }

        public List<RankItemResp> getData() {
            return data;
        }
    }
}
