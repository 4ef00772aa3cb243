/*
 * Holds the two parts of a remind setting. The info part writes its entries under news, n, r and
 * f, and the price part writes its thresholds under h, l, u and d. Both parts also hold mode and
 * times, which have no annotation and so keep their field names as keys. The constructor creates
 * both parts so that RemindPostBodyBuilder can set entries without null checks.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

public class RemindPriceInfo {

    /**
     * Only notice and report can be set here; news and financial have neither setter nor getter,
     * so they stay null unless deserialization fills them.
     */
    public static class RemindInfoDetailInfo {

        @SerializedName("news")
        private RemindDetailInfo news;
        @SerializedName("n")
        private RemindDetailInfo notice;
        @SerializedName("r")
        private RemindDetailInfo report;
        @SerializedName("f")
        private RemindDetailInfo financial;
        /**
         * times and mode have setters but no getters in this class.
         */
        private int times;
        private int mode;

        public RemindDetailInfo getNotice() {
            return notice;
        }

        public RemindDetailInfo getReport() {
            return report;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setNotice(RemindDetailInfo notice) {
            this.notice = notice;
        }

        public void setReport(RemindDetailInfo report) {
            this.report = report;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }

    /**
     * Each threshold is a separate detail object, and any threshold left unset stays null.
     */
    public static class RemindPriceDetailInfo {

        @SerializedName("h")
        private RemindDetailInfo highPrice;
        @SerializedName("l")
        private RemindDetailInfo lowPrice;
        @SerializedName("u")
        private RemindDetailInfo upRate;
        @SerializedName("d")
        private RemindDetailInfo downRate;
        private int mode;
        private int times;

        public RemindDetailInfo getDownRate() {
            return downRate;
        }

        public RemindDetailInfo getHighPrice() {
            return highPrice;
        }

        public RemindDetailInfo getLowPrice() {
            return lowPrice;
        }

        public int getMode() {
            return mode;
        }

        public int getTimes() {
            return times;
        }

        public RemindDetailInfo getUpRate() {
            return upRate;
        }

        public void setDownRate(RemindDetailInfo downRate) {
            this.downRate = downRate;
        }

        public void setHighPrice(RemindDetailInfo highPrice) {
            this.highPrice = highPrice;
        }

        public void setLowPrice(RemindDetailInfo lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setUpRate(RemindDetailInfo upRate) {
            this.upRate = upRate;
        }
    }

    /**
     * Both are public and non-final, so a caller may swap either part; if one is set to null,
     * builder methods that reach into it throw NullPointerException.
     */
    public RemindInfoDetailInfo info;
    public RemindPriceDetailInfo price;

    public RemindPriceInfo() {
        price = new RemindPriceDetailInfo();
        info = new RemindInfoDetailInfo();
    }
}
