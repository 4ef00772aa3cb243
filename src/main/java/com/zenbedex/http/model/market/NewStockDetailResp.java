/*
 * Models the IPO subscription detail response filled by Gson. It holds an IpoModel with terms and
 * NumberModel rows, issue and company rows of title and value with a display style, a prospectus
 * file entry, and top-level name, code and date strings. IssueModel rows can carry an Extra with
 * start and end times. Nearly every value, including prices, rates, fees and quantities, is a
 * string. Most types keep final fields set by all-argument constructors, while Prospectus has
 * public mutable fields and Extra has private fields behind getters.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 新股详情
 */
public final class NewStockDetailResp implements Serializable {

    @SerializedName("ipo")
    public final IpoModel ipo;

    @SerializedName("stock_name")
    public final String stockName;

    @SerializedName("stock_code")
    public final String stockCode;

    @SerializedName("curr_date")
    public final String currDate;

    /**
     * greyMarketDate binds to the JSON key anpan_time, so a search for the field name will not
     * find the key.
     */
    @SerializedName("anpan_time")
    public final String greyMarketDate;

    @SerializedName("issue")
    public final List<IssueModel> issueList;

    @SerializedName("company")
    public final List<CompanyModel> companyList;

    @SerializedName("prospectus")
    public final Prospectus prospectus;

    /**
     * needValidHkAddress is a String, not a boolean, so callers compare its text rather than
     * testing it directly.
     */
    @SerializedName("valid_addr_ind")
    public final String needValidHkAddress;

    /**
     * Without a registered instance creator Gson cannot use this constructor and sets the final
     * fields by reflection, so the lists stay null when their keys are missing.
     */
    public NewStockDetailResp(IpoModel ipo, String stockName, String stockCode, String currDate, String greyMarketDate, List<IssueModel> issueList, List<CompanyModel> companyList, Prospectus prospectus, String needValidHkAddress) {
        this.ipo = ipo;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.currDate = currDate;
        this.greyMarketDate = greyMarketDate;
        this.issueList = issueList;
        this.companyList = companyList;
        this.prospectus = prospectus;
        this.needValidHkAddress = needValidHkAddress;
    }

    /**
     * No constructor is declared, so Gson uses the implicit default one, and any field without a
     * JSON key stays null. fileSize stays an unparsed string.
     */
    public final static class Prospectus implements Serializable {
        @SerializedName("date")
        public String date;

        @SerializedName("desc")
        public String desc;

        @SerializedName("file_link")
        public String fileLink;

        @SerializedName("file_name")
        public String fileName;

        @SerializedName("file_size")
        public String fileSize;
    }

    /**
     * value and valueArray are read independently, and nothing here ties which of them is set to
     * showStyle.
     */
    public final static class CompanyModel implements Serializable {
        @SerializedName("title")
        public final String title;

        @SerializedName("value")
        public final String value;

        @SerializedName("show_style")
        public final int showStyle;

        @SerializedName("value_array")
        public final List<String> valueArray;

        public CompanyModel(String title, String value, int showStyle, List<String> valueArray) {
            this.title = title;
            this.value = value;
            this.showStyle = showStyle;
            this.valueArray = valueArray;
        }
    }

    /**
     * Unlike the other nested models, Extra is not final and shows its two times only through
     * getters, with the et and st keys read as strings.
     */
    public static class Extra implements Serializable {
        @SerializedName("et")
        private String endTime;
        @SerializedName("st")
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }
    }

    /**
     * extra is null when the row has no extra object in the JSON.
     */
    public final static class IssueModel implements Serializable {

        @SerializedName("title")
        public final String title;

        @SerializedName("value")
        public final String value;

        @SerializedName("show_style")
        public final int showStyle;

        @SerializedName("extra")
        public final Extra extra;

        public IssueModel(String title, String value, int showStyle, Extra extra) {
            this.title = title;
            this.value = value;
            this.showStyle = showStyle;
            this.extra = extra;
        }
    }

    /**
     * minimumCash binds to the JSON key minumumCash as spelled there, because the annotation, not
     * the field name, decides the key.
     */
    public final static class NumberModel implements Serializable {

        @SerializedName("maximumFinancing")
        public final String maximumFinancing;

        @SerializedName("applyVol")
        public final String applyVol;

        @SerializedName("minumumCash")
        public final String minimumCash;

        @SerializedName("allottedAmount")
        public final String allottedAmount;

        @SerializedName("applyAmount")
        public final String applyAmount;

        /**
         * Only three values are taken, and maximumFinancing and allottedAmount are fixed to "", so
         * objects built in code never carry those two. Instances from Gson get all five fields
         * from the JSON.
         */
        public NumberModel(String applyVol, String applyAmount, String minimumCash) {
            this.maximumFinancing = "";
            this.applyVol = applyVol;
            this.minimumCash = minimumCash;
            this.allottedAmount = "";
            this.applyAmount = applyAmount;
        }
    }

    /**
     * Every value except numberList is a string, including dates, prices, rates and fees such as
     * issuePrice and depositRate, so comparisons or sums need explicit parsing.
     */
    public static final class IpoModel implements Serializable {
        @SerializedName("stockCode")
        public final String stockCode;

        @SerializedName("beginDate")
        public final String beginDate;

        @SerializedName("depositRate")
        public final String depositRate;

        @SerializedName("number")
        public final List<NumberModel> numberList;

        @SerializedName("compFinancingSurplus")
        public final String compFinancingSurplus;

        @SerializedName("buttonShow")
        public final String buttonShow;

        @SerializedName("depositDate")
        public final String depositDate;

        @SerializedName("stockType")
        public final String stockType;

        @SerializedName("diffDate")
        public final String diffDate;

        @SerializedName("marketCode")
        public final String marketCode;

        @SerializedName("finalPrice")
        public final String finalPrice;

        @SerializedName("compFinancingAmount")
        public final String compFinancingAmount;

        @SerializedName("stockName")
        public final String stockName;

        @SerializedName("issueDate")
        public final String issueDate;

        @SerializedName("issuePrice")
        public final String issuePrice;

        @SerializedName("endDate")
        public final String endDate;

        @SerializedName("filingUrl")
        public final String filingUrl;

        @SerializedName("applyStatus")
        public final String applyStatus;

        @SerializedName("interestRate")
        public final String interestRate;

        @SerializedName("ipoType")
        public final String ipoType;

        @SerializedName("applyFee")
        public final String applyFee;

        @SerializedName("applyFeeFinancing")
        public final String applyFeeFinancing;

        @SerializedName("moneyType")
        public final String moneyType;

        @SerializedName("pubEndDate")
        public final String pubEndDate;

        @SerializedName("globalOfferQty")
        public final String globalOfferQty;

        @SerializedName("hkOfferQty")
        public final String hkOfferQty;

        /**
         * The parameter order differs from the field order, because numberList comes after
         * pubEndDate rather than after depositRate. Since 25 of the 26 parameters are Strings,
         * swapping two of them compiles without error and stores values in the wrong fields.
         */
        public IpoModel(String stockCode, String beginDate, String depositRate, String compFinancingSurplus, String buttonShow, String depositDate, String stockType, String diffDate, String marketCode, String finalPrice, String compFinancingAmount, String stockName, String issueDate, String issuePrice, String endDate, String filingUrl, String applyStatus, String interestRate, String ipoType, String applyFee, String applyFeeFinancing, String moneyType, String pubEndDate, List<NumberModel> numberList, String globalOfferQty, String hkOfferQty) {
            this.stockCode = stockCode;
            this.beginDate = beginDate;
            this.depositRate = depositRate;
            this.compFinancingSurplus = compFinancingSurplus;
            this.buttonShow = buttonShow;
            this.depositDate = depositDate;
            this.stockType = stockType;
            this.diffDate = diffDate;
            this.marketCode = marketCode;
            this.finalPrice = finalPrice;
            this.compFinancingAmount = compFinancingAmount;
            this.stockName = stockName;
            this.issueDate = issueDate;
            this.issuePrice = issuePrice;
            this.endDate = endDate;
            this.filingUrl = filingUrl;
            this.applyStatus = applyStatus;
            this.interestRate = interestRate;
            this.ipoType = ipoType;
            this.applyFee = applyFee;
            this.applyFeeFinancing = applyFeeFinancing;
            this.moneyType = moneyType;
            this.pubEndDate = pubEndDate;
            this.numberList = numberList;
            this.globalOfferQty = globalOfferQty;
            this.hkOfferQty = hkOfferQty;
        }
    }
}
