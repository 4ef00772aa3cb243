/*
 * Builds the body of a remind request through chained calls that each change one part of a
 * RemindPriceInfo and return the builder. The constructor creates that RemindPriceInfo, and its
 * own constructor already creates the price and info parts, so every call can reach
 * priceInfo.price or priceInfo.info at once. Price thresholds take a value and an open number,
 * while notice and report take only the open number.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

public class RemindPostBodyBuilder {

    /**
     * Written under the key price; stockMark has no annotation, so Gson would use its field name.
     */
    @SerializedName("price")
    private RemindPriceInfo priceInfo;

    private String stockMark;

    public RemindPostBodyBuilder(String stockMark) {
        priceInfo = new RemindPriceInfo();
        this.stockMark = stockMark;
    }

    /**
     * Each threshold call makes a fresh detail object, so calling the same method twice keeps only
     * the last value and open pair.
     */
    public RemindPostBodyBuilder downRate(String value, int open) {
        RemindDetailInfo detailInfo = new RemindDetailInfo();
        detailInfo.setValue(value);
        detailInfo.setOpen(open);
        priceInfo.price.setDownRate(detailInfo);
        return this;
    }

    public RemindPriceInfo getPriceInfo() {
        return priceInfo;
    }

    public String getStockMark() {
        return stockMark;
    }

    public RemindPostBodyBuilder highPrice(String value, int open) {
        RemindDetailInfo detailInfo = new RemindDetailInfo();
        detailInfo.setValue(value);
        detailInfo.setOpen(open);
        priceInfo.price.setHighPrice(detailInfo);
        return this;
    }

    public RemindPostBodyBuilder infoMode(int mode) {
        priceInfo.info.setMode(mode);
        return this;
    }

    public RemindPostBodyBuilder infoTimes(int times) {
        priceInfo.info.setTimes(times);
        return this;
    }

    public RemindPostBodyBuilder lowPrice(String value, int open) {
        RemindDetailInfo detailInfo = new RemindDetailInfo();
        detailInfo.setValue(value);
        detailInfo.setOpen(open);
        priceInfo.price.setLowPrice(detailInfo);
        return this;
    }

    public RemindPostBodyBuilder notice(int open) {
        RemindDetailInfo detailInfo = new RemindDetailInfo();
        detailInfo.setOpen(open);
        priceInfo.info.setNotice(detailInfo);
        return this;
    }

    /**
     * Replaces the whole object and discards every earlier chained call, so call it first; the
     * given object's price and info must be non-null for later calls.
     */
    public RemindPostBodyBuilder priceInfo(RemindPriceInfo priceInfo) {
        this.priceInfo = priceInfo;
        return this;
    }

    public RemindPostBodyBuilder priceMode(int mode) {
        priceInfo.price.setMode(mode);
        return this;
    }

    public RemindPostBodyBuilder priceTimes(int times) {
        priceInfo.price.setTimes(times);
        return this;
    }

    public RemindPostBodyBuilder report(int open) {
        RemindDetailInfo detailInfo = new RemindDetailInfo();
        detailInfo.setOpen(open);
        priceInfo.info.setReport(detailInfo);
        return this;
    }

    public RemindPostBodyBuilder upRate(String value, int open) {
        RemindDetailInfo detailInfo = new RemindDetailInfo();
        detailInfo.setValue(value);
        detailInfo.setOpen(open);
        priceInfo.price.setUpRate(detailInfo);
        return this;
    }
}
