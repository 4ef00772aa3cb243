/*
 * Holds one instrument's quote as decoded from JSON by Gson, mostly from numeric keys, and answers
 * questions about it through getters and a few derived checks. The broker section nests a status
 * code and a Data block of ask and bid levels, and isRightBrokerData guards getBrokerData. A CAS
 * flag and a VCM flag decide which price getCasOrVcmPrice returns. Fields with initializers keep
 * those values when their key is absent, because the implicit no-argument constructor runs before
 * Gson fills fields. Prices and ratios stay the strings the server sent; nothing here parses them.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeQuoteResp {

    /**
     * Colour code kept as an int here, while OneLevel keeps its own ct value as a String.
     */
    @SerializedName("ct")
    private int color;
    @SerializedName("0")
    private String stockCode;
    @SerializedName("1")
    private String stockPrice;
    @SerializedName("2")
    private String lastPrice;
    @SerializedName("6")
    private String stockProfit;
    @SerializedName("7")
    private String profitRatio;
    @SerializedName("16")
    private String stockState;
    /**
     * Callers compare this with the codes listed on getSpreadType; an absent key leaves 0, which
     * is not one of them.
     */
    @SerializedName("201")
    private int spreadType;

    /**
     * 市场
     */
    @SerializedName("100")
    private String marketCode;

    /**
     * 货币
     */
    @SerializedName("210")
    private String moneyType;
    /**
     * 英文名称
     */
    @SerializedName("102")
    private String englishName;
    /**
     * 股票名字
     */
    @SerializedName("101")
    private String stockName;

    /**
     * 下限
     */
    @SerializedName("28")
    private String downPriceLimit;
    /**
     * 上限
     */
    @SerializedName("27")
    private String upPriceLimit;


    @SerializedName("ref_price")
    private String VCMRPrice;

    @SerializedName("high_price")
    private String VCMHPrice;

    @SerializedName("low_price")
    private String VCMLPrice;

    /**
     * Both CAS bounds default to an empty string rather than null, so an absent key still gives
     * callers a non-null value.
     */
    @SerializedName("93")
    private String CASHPrice = "";

    @SerializedName("94")
    private String CASLPrice = "";

    /**
     * Only values above 0 count as set in isCASorVCM and getCasOrVcmPrice; the 0 default means the
     * key was absent.
     */
    @SerializedName("cas_flag")
    private int CASFlag = 0;

    @SerializedName("vcm_flag")
    private int VCMFlag = 0;//1：有vcm上下限數據

    /**
     * The -1 initializer marks a missing key, and isUnderlying treats that case as underlying.
     */
    @SerializedName("205")
    private Integer  underlying_flag = -1;//0表示不是，非0代表是

    @SerializedName("usedtimes")
    private String usedtimes;
    @SerializedName("freetimes")
    private String freeTimes;

    @SerializedName("begin_time")
    private String vcmBeginTime;
    @SerializedName("end_time")
    private String vcmEndTime;

    @SerializedName("equilibrium_price")
    private String equilibriumPrice = "";

    /**
     * Null when the payload has no broker_buy key, which is why getBrokerData depends on
     * isRightBrokerData being checked first.
     */
    @SerializedName("broker_buy")
    private Broker broker;

    @SerializedName("anpan")
    private GreyMarketInfo greyMarket;

    @SerializedName("minute")
    private List<MinuteKBean> minuteKBeans;

    /**
     * 仓位数据
     */
    @SerializedName("pos")
    private PosData posInfo;

    /**
     * 仓位是否存在数据
     */
    @SerializedName("pos_flag")
    private final Integer posFlag = 0;


    /**
     * May return null when broker_buy was absent.
     */
    public Broker getBroker() {
        return broker;
    }

    /**
     * Wraps the broker payload: a status code that stays -1 until one is read, plus the Data
     * block.
     */
    public static class Broker {
        @SerializedName("code")
        private Integer code = -1;
        @SerializedName("data")
        private Data data;

        /**
         * Private, so only this class or reflection-based deserialization creates instances; when
         * the code key is absent the -1 initializer survives.
         */
        private Broker() {}
    }

    /**
     * Reads broker.data directly, so broker must be non-null; isRightBrokerData checks that, and
     * even then data can be null if its key was absent.
     */
    public Data getBrokerData(){
        return broker.data;
    }

    /**
     * 获取返回给BrokerViewModel类的数据类型是否合适
     *
     * @return true-是；false-否
     */
    public boolean isRightBrokerData() {
        // Only code 0 counts as usable. The -1 default, any other value and a null broker give
        // false.
        return broker != null && broker.code == 0;
    }

    /**
     * Order-book section: asks under key 120 and bids under 119 as lists of levels, plus a share
     * string for each side.
     */
    public static class Data {
        @SerializedName("120")
        private List<OneLevel> asks;
        @SerializedName("119")
        private List<OneLevel> bids;
        /**
         * 空头占比
         */
        @SerializedName("118")
        private String askper;
        /**
         * 多头占比
         */
        @SerializedName("117")
        private String bidper;

        public String getAskper() {
            return askper;
        }

        public List<OneLevel> getAsks() {
            return asks;
        }

        public String getBidper() {
            return bidper;
        }

        public List<OneLevel> getBids() {
            return bids;
        }
    }

    /**
     * One row of a book side; the fields are public, read directly, and all strings.
     */
    public static class OneLevel {
        @SerializedName("t")
        public String title;
        @SerializedName("m")
        public String num;
        @SerializedName("p")
        public String price;
        @SerializedName("ct")
        public String color;
    }

    /**
     * @return <p>1：陆股通,30：暗盘,31：CAS,32：VCM</p>
     */
    public int getSpreadType() {
        return spreadType;
    }

    public List<MinuteKBean> getMinuteKBean() {
        return minuteKBeans;
    }

    public GreyMarketInfo getGreyMarket() {
        return greyMarket;
    }

    public String getUsedtimes() {
        return usedtimes;
    }

    public String getFreeTimes() {
        return freeTimes;
    }

    /**
     * A missing key (-1) gives true, 0 gives false and 5 gives true; any negative value other than
     * -1 gives false.
     */
    public boolean isUnderlying() {
        return underlying_flag == -1 || underlying_flag > 0;
    }

    public String getVcmBeginTime() {
        return vcmBeginTime;
    }

    public String getVcmEndTime() {
        return vcmEndTime;
    }

    public String getCASHPrice() {
        return CASHPrice;
    }

    public String getCASLPrice() {
        return CASLPrice;
    }

    public String getVCMRPrice() {
        return VCMRPrice;
    }

    public String getVCMHPrice() {
        return VCMHPrice;
    }

    public String getVCMLPrice() {
        return VCMLPrice;
    }

    /**
     * @return （1：有CAS上下限数据）
     */
    public Integer getCASFlag() {
        return CASFlag;
    }

    /**
     * @return （1：有VCM上下限数据）
     */
    public Integer getVCMFlag() {
        return VCMFlag;
    }

    /**
     * True when either flag is above 0; for example CASFlag 0 with VCMFlag 1 gives true.
     */
    public boolean isCASorVCM() {
        return CASFlag > 0 || VCMFlag > 0;
    }


    public String getEquilibriumPrice() {
        return equilibriumPrice;
    }

    /**
     * @return VCM或者CAS的价格
     */
    public String getCasOrVcmPrice() {
        // CAS is checked first: with both flags at 1 the result is equilibriumPrice; with CASFlag
        // 0 and VCMFlag 1 it is VCMRPrice, which may be null if ref_price was absent; with neither
        // flag set it is an empty string.
        if (CASFlag > 0) {
            return equilibriumPrice;
        } else if (VCMFlag > 0) {
            return VCMRPrice;
        }
        return "";
    }

    /**
     * @return 涨跌颜色    1：红，2：绿，0：黑，3：蓝
     */
    public int getColor() {
        return color;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockState() {
        return stockState;
    }

    /**
     * @return 涨跌值
     */
    public String getStockProfit() {
        return stockProfit;
    }

    public String getStockPrice() {
        return stockPrice;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getStockName() {
        return stockName;
    }

    public Integer getPosFlag() {
        return posFlag;
    }

    public PosData getPosInfo() {
        return posInfo;
    }

    /**
     * @return 涨幅
     */
    public String getProfitRatio() {
        return profitRatio;
    }

    /**
     * @return 今收
     */

    public String getLastPrice() {
        return lastPrice;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getDownPriceLimit() {
        return downPriceLimit;
    }

    public String getUpPriceLimit() {
        return upPriceLimit;
    }
}
