/*
 * Gson-mapped, serializable model of a stock detail payload. It holds top-level quote fields bound
 * to numeric JSON keys, plus nested blocks for the option, the AH pair, broker queues, the plate,
 * order-book levels, trade ticks and chart tab data. Most fields start with placeholders: "--" for
 * prices, empty strings, empty lists or fresh nested objects. These stay in place when the server
 * omits a key, so readers rarely meet null. Lombok generates the getters, except that the five
 * list getters are written by hand to return read-only views.
 */
package com.zenbedex.http.model.market;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class StockDetailResp implements Serializable {
    /**
     * "--" is the placeholder kept when key "2" is absent. The other price, volume and amount
     * strings below follow the same rule.
     */
    @SerializedName("2")
    private String prevClosePrice = "--";
    @SerializedName("3")
    private String openPrice = "--";
    @SerializedName("4")
    private String highPrice = "--"; // 最高
    @SerializedName("5")
    private String lowPrice = "--"; // 最低
    @SerializedName("8")
    private String volume = "--";
    @SerializedName("9")
    private String amount = "--"; // 成交额
    /**
     * Unlike most fields, this one has no initializer, so it is null whenever "anpan" is missing.
     */
    @SerializedName("anpan")
    private GreyMarketInfo greyMarket;
    @SerializedName("title")
    private String title = "";
    @SerializedName("date_day_jys")
    private String dateDay = "";
    @SerializedName("date_time_jys")
    private String dateTime = "";
    /**
     * This field has no default, so it stays null when absent. The other string fields fall back
     * to "" or "--" instead.
     */
    @SerializedName("227")
    private String mortgageRate;
    @SerializedName("39")
    private String listDate = ""; /*上市日期*/
    /**
     * Like isVCM and isCAS, this int flag reads as 0 when its key is absent.
     */
    @SerializedName("205")
    private int isTong = 0;    /*是否通股*/
    @SerializedName("207")
    private int isVCM = 0;
    @SerializedName("208")
    private int isCAS = 0;
    @SerializedName("subtitle")
    private Subtitle subtitle = new Subtitle();
    @SerializedName("marketcode")
    private String marketCode = "";
    @SerializedName("plate_before_later")
    private Plate plateBeforeLater = new Plate();
    @SerializedName("AH")
    private AH ah = new AH();
    @SerializedName("stockcode")
    private String stockCode = "";
    /**
     * A fresh RankItemResp is the default, so getPrice() is non-null unless the payload sends an
     * explicit null.
     */
    @SerializedName("price")
    private RankItemResp price = new RankItemResp();
    /**
     * Collections.emptyList() is an immutable shared instance, so nothing can be added to this
     * default. Gson replaces it with its own list only when the key is present.
     */
    @SerializedName("trade_detail")
    private List<TradeBean> tradeDetail = Collections.emptyList();
    @SerializedName("datagrid")
    private List<ItemBean> dataGrid = Collections.emptyList();
    /**
     * option has no default and stays null when "option" is absent. Callers must check it before
     * reading its fields.
     */
    @SerializedName("option")
    private Option option;
    @SerializedName("tab")
    private List<TabBean> tab = new ArrayList<>();
    @SerializedName("broker_buy")
    private BrokerBuy brokerBuy = new BrokerBuy();
    @SerializedName("brand")
    private Brand brand = new Brand();
    @SerializedName("ask")
    private List<LevelBean> ask = Collections.emptyList();
    @SerializedName("bid")
    private List<LevelBean> bid = Collections.emptyList();
    @SerializedName("bidper")
    private String bidper = "";
    @SerializedName("askper")
    private String askper = "";
    @SerializedName("delay")
    private int delay = 0;
    @SerializedName("current_graph_tab_index")
    private int currentGraphTabIndex = 0;
    @SerializedName("graph_tab_data")
    private List<MinuteKBean> graphTabData = Collections.emptyList();

    /**
     * Because this method exists, Lombok does not generate a getter for ask. It returns a
     * read-only view that still reflects the backing list. Collections.unmodifiableList throws
     * NullPointerException if ask is null.
     */
    public List<LevelBean> getAsk() {
        return Collections.unmodifiableList(ask);
    }

    public List<LevelBean> getBid() {
        return Collections.unmodifiableList(bid);
    }

    public List<ItemBean> getDataGrid() {
        return Collections.unmodifiableList(dataGrid);
    }

    public List<MinuteKBean> getGraphTabData() {
        return Collections.unmodifiableList(graphTabData);
    }


    public List<TradeBean> getTradeDetail() {
        return Collections.unmodifiableList(tradeDetail);
    }

    /**
     * A key/value row for the data grid. key and value have setters, so rows can be edited after
     * parsing. zdk reads "-1" when the "zdk" key is missing.
     */
    @Getter
    public static class ItemBean implements Serializable {

        @Setter
        @SerializedName("k")
        private String key;
        @Setter
        @SerializedName("v")
        private String value;

        @SerializedName("zdk")
        private String zdk = "-1";

    }

    /**
     * One trade tick. Its fields are read-only after parsing, and colorType defaults to 0 when
     * "ct" is absent.
     */
    @Getter
    public static class TradeBean implements Serializable {
        @SerializedName("t")
        private String time;
        @SerializedName("p")
        private String price;
        @SerializedName("m")
        private String amount;
        @SerializedName("f")
        private String flag;
        @SerializedName("ct")
        private int colorType = 0;
        @SerializedName("21")
        private int id;
        @SerializedName("98")
        private String dealType;
        @SerializedName("126")
        private String symbol;

    }

    @Getter
    public static class TabBean implements Serializable {
        @SerializedName("key")
        private String key;
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;
    }

    /**
     * Quote block for the option entry. Price and change fields default to "--", stockState to "",
     * and colorType to 0.
     */
    @Getter
    public static class Option implements Serializable {
        @SerializedName("0")
        private String stockCode;
        @SerializedName("100")
        private String marketCode;
        @SerializedName("101")
        private String stockName;
        @SerializedName("102")
        private String englishName;
        @SerializedName("109")
        private String stockType;
        @SerializedName("1")
        private String lastPrice = "--";
        @SerializedName("6")
        private String changeValue = "--";
        @SerializedName("7")
        private String changeRatio = "--";
        @SerializedName("16")
        private String stockState = "";
        @SerializedName("ct")
        private int colorType = 0;
    }

    /**
     * lastPrice defaults to "0.0" here rather than "--", and colorType defaults to 2. ahDelay is a
     * boxed Integer, so it can be null when "delay" is absent.
     */
    @Getter
    public static class AH implements Serializable {
        @SerializedName("0")
        private String stockCode;
        @SerializedName("100")
        private String marketCode;
        @SerializedName("109")
        private String stockType;
        @SerializedName("1")
        private String lastPrice = "0.0";
        @SerializedName("delay")
        private Integer ahDelay;
        @SerializedName("6")
        private String changeValue = "--";
        @SerializedName("16")
        private String stockState = "";
        @SerializedName("ct")
        private int colorType = 2;
        @SerializedName("7")
        private String changeRatio = "--";
        @SerializedName("211")
        private String premium = "--";
        @SerializedName("premium_title")
        private String premium_title;
        @SerializedName("stock_title")
        private String stock_title;
    }

    @Getter
    public static class Brand implements Serializable {
        private String name;
        @SerializedName("brands")
        private List<String> brands;
    }

    /**
     * Both level queues and both broker queues default to empty, mutable ArrayLists. Only the two
     * broker queues have setters, so callers can swap those lists out after parsing.
     */
    @Getter
    public static class BrokerBuy implements Serializable {
        @SerializedName("115")
        private String buyAmount = "";
        @SerializedName("116")
        private String sellAmount = "";
        @SerializedName("117")
        private String buyPercent = "--";
        @SerializedName("118")
        private String sellPercent = "--";
        @SerializedName("119")
        private List<LevelBean> buyqueue = new ArrayList<>();
        @SerializedName("120")
        private List<LevelBean> sellqueue = new ArrayList<>();
        @Setter
        @SerializedName("121")
        private List<BrokerBean> buyBrokerqueue = new ArrayList<>();
        @Setter
        @SerializedName("122")
        private List<BrokerBean> sellBrokerqueue = new ArrayList<>();
    }

    /**
     * The amount and the count each come as a pair: a raw value ("257", "256") and a "_str"
     * display string. All four are null when absent.
     */
    @Getter
    public static class Plate implements Serializable {
        @SerializedName("text")
        private String text = "";
        @SerializedName("tm")
        private String tm = "";
        @SerializedName("1")
        private String lastPrice = "--";
        @SerializedName("6")
        private String changeValue = "--";
        @SerializedName("7")
        private String changeRatio = "--";
        @SerializedName("257_str")
        private String amountStr;
        @SerializedName("257")
        private String amountValue;
        @SerializedName("256_str")
        private String countStr;
        @SerializedName("256")
        private String countValue;
        @SerializedName("ct")
        private int colorType = 2;
    }

    @Getter
    public static class Subtitle implements Serializable {
        @SerializedName("ct")
        private int colorType = 2;
        @SerializedName("content")
        private String content = "";
    }

    /**
     * One order-book level. Unlike the other nested types, it has both getters and setters.
     */
    @Getter
    @Setter
    public static class LevelBean implements Serializable {
        @SerializedName("t")
        private String title = "";
        @SerializedName("p")
        private String price = "--";
        @SerializedName("n")
        private String num = "";
        @SerializedName("m")
        private String amount = "--";
        @SerializedName("ct")
        private int colorType = 0;

        /**
         * This hand-written getter replaces Lombok's for num. A non-empty value is wrapped in
         * parentheses, so "12" becomes "(12)". A null or "" value is returned as it is.
         */
        public String getNum() {
            if (TextUtils.isEmpty(num)) {
                return num;
            }
            return "(" + num + ")";
        }

        /**
         * Returns num without the parentheses that getNum adds, for callers that need the raw
         * value.
         */
        public String getOriginalNum() {
            return num;
        }
    }

    /**
     * Both code and name default to "" when "i" or "n" is missing.
     */
    @Getter
    public static class BrokerBean implements Serializable {
        @SerializedName("i")
        private String code = "";
        @SerializedName("n")
        private String name = "";
    }
}
