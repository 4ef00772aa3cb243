/*
 * Holds one company-profile response that Gson fills from JSON. Each field takes the JSON key
 * named in its @SerializedName, and several of those keys are numeric strings rather than words.
 * The top level joins single blocks for the overview, operating status and main business with
 * lists of executives, ownership changes, share splits, dividends and buybacks, each element being
 * a nested model of this class. Every type here is final, with final fields and only all-argument
 * constructors, and implements Serializable. Prices, dates and amounts stay strings, so any
 * parsing or formatting is left to the caller.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class HKCompanyResp implements Serializable {

    @SerializedName("109")
    public final String stockType;

    @SerializedName("co_overview")
    public final HKCoOverviewModel coOverview;

    @SerializedName("operating_status")
    public final OperatingStatusModel operatingStatus;

    @SerializedName("com_executive")
    public final List<ComExecutiveModel> comExecutive;

    @SerializedName("stock_ownership_chg")
    public final List<StockOwnershipChgModel> stockOwnershipChg;

    @SerializedName("share_split_consol")
    public final List<ShareSplitModel> shareSplit;

    @SerializedName("dividends")
    public final List<DividendsModel> dividends;

    @SerializedName("buyback")
    public final List<BuybackModel> buyback;

    @SerializedName("main_business")
    public final MainBusinessModel mainBusiness;

    @SerializedName("main_business_intro")
    public final MainBusinessInfoModel mainBusinessInfo;

    /**
     * Gson calls only no-argument constructors, so unless an instance creator is registered it
     * skips this code and sets the final fields by reflection, leaving a field null when its key
     * is absent. The given lists are stored by reference, so later changes to them show through
     * this object even though the fields are final.
     */
    public HKCompanyResp(String stockType, HKCoOverviewModel coOverview, OperatingStatusModel operatingStatus, List<ComExecutiveModel> comExecutive, List<StockOwnershipChgModel> stockOwnershipChg, List<ShareSplitModel> shareSplit, List<DividendsModel> dividends, List<BuybackModel> buyback, MainBusinessModel mainBusiness, MainBusinessInfoModel mainBusinessInfo) {
        this.stockType = stockType;
        this.coOverview = coOverview;
        this.operatingStatus = operatingStatus;
        this.comExecutive = comExecutive;
        this.stockOwnershipChg = stockOwnershipChg;
        this.shareSplit = shareSplit;
        this.dividends = dividends;
        this.buyback = buyback;
        this.mainBusiness = mainBusiness;
        this.mainBusinessInfo = mainBusinessInfo;
    }

    public final static class MainBusinessInfoModel implements Serializable {
        @SerializedName("info")
        public final String info;

        public MainBusinessInfoModel(String info) {
            this.info = info;
        }
    }

    /**
     * Gson matches keys by name, so the 720/722/721 order has no effect. idx is the only number
     * here, and a missing idx reads as 0.
     */
    public final static class BuybackModel implements Serializable {
        @SerializedName("720")
        public final String price;

        @SerializedName("722")
        public final String date;

        @SerializedName("721")
        public final String amount;

        @SerializedName("idx")
        public final long idx;

        public BuybackModel(String price, String date, String amount, long idx) {
            this.price = price;
            this.date = date;
            this.amount = amount;
            this.idx = idx;
        }
    }

    /**
     * content, exDate and payoutDate are free strings, and nothing checks that payoutDate falls
     * after exDate.
     */
    public final static class DividendsModel implements Serializable {
        @SerializedName("717")
        public final String content;

        @SerializedName("228")
        public final String exDate;

        @SerializedName("229")
        public final String payoutDate;

        @SerializedName("idx")
        public final long idx;

        public DividendsModel(String content, String exDate, String payoutDate, long idx) {
            this.content = content;
            this.exDate = exDate;
            this.payoutDate = payoutDate;
            this.idx = idx;
        }
    }

    /**
     * Here title is a list of strings, while the other models in this file keep title as one
     * string.
     */
    public final static class ShareSplitModel implements Serializable {

        @SerializedName("code")
        public final String code;

        @SerializedName("method")
        public final String method;

        @SerializedName("date")
        public final String date;

        @SerializedName("title")
        public final List<String> title;

        public ShareSplitModel(String code, String method, String date, List<String> title) {
            this.code = code;
            this.method = method;
            this.date = date;
            this.title = title;
        }
    }

    public final static class StockOwnershipChgModel implements Serializable {
        @SerializedName("title")
        public final String title;

        @SerializedName("p_type")
        public final String pType;

        @SerializedName("lead_flag")
        public final String leadFlag;

        /**
         * "ct" is read as an int here, as in the quote responses of this package, so a non-numeric
         * value makes Gson fail the whole parse.
         */
        @SerializedName("ct")
        public final int colorType;

        /**
         * pChange, pAmount and pRadio stay strings, so signs, units and percent marks pass through
         * unchanged.
         */
        @SerializedName("p_change")
        public final String pChange;

        @SerializedName("p_amount")
        public final String pAmount;

        @SerializedName("p_radio")
        public final String pRadio;

        @SerializedName("date")
        public final String date;

        @SerializedName("idx")
        public final long idx;

        public StockOwnershipChgModel(String title, String pType, String leadFlag, int colorType, String pChange, String pAmount, String pRadio, String date, long idx) {
            this.title = title;
            this.pType = pType;
            this.leadFlag = leadFlag;
            this.colorType = colorType;
            this.pChange = pChange;
            this.pAmount = pAmount;
            this.pRadio = pRadio;
            this.date = date;
            this.idx = idx;
        }
    }

    /**
     * retrospect and prospect are tied to a single date, so one block covers one reporting point.
     */
    public final static class OperatingStatusModel implements Serializable {
        @SerializedName("date")
        public final String date;

        @SerializedName("retro")
        public final String retrospect;

        @SerializedName("prospect")
        public final String prospect;

        public OperatingStatusModel(String date, String retrospect, String prospect) {
            this.date = date;
            this.retrospect = retrospect;
            this.prospect = prospect;
        }
    }

    /**
     * The keys 736, 737 and 735 bind by name, not by the order of the fields, so the constructor
     * order does not need to follow the keys.
     */
    public final static class ComExecutiveModel implements Serializable {
        @SerializedName("736")
        public final String position;

        @SerializedName("737")
        public final String name;

        @SerializedName("735")
        public final String background;

        public ComExecutiveModel(String position, String name, String background) {
            this.position = position;
            this.name = name;
            this.background = background;
        }
    }
}
