package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * The daily quota of the northbound links: a title and one entry a link.
 */
public class PriceLimitData implements Serializable {
    public String title;
    public List<Data> data;

    public static class Data implements Serializable {
        public String name;
        /** The quota left, as the server words it. */
        public String leftAmountText;
        public double leftAmount;
        public double initialAmount;
    }
}
