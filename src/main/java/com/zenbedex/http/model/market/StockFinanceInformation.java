package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * One finance table of a stock (e.g. income statement): its two column titles, its rows, and the
 * item type its detail page is opened with.
 */
public class StockFinanceInformation implements Serializable {
    public List<String> titles;
    public List<Item> data;
    public String item;

    /**
     * One row: desc, when set, is shown in place of title.
     */
    public static class Item implements Serializable {
        public String title;
        public String desc;
        public String value;
    }
}
