/*
 * Describes one security together with an order or quote on it. The security's name, code, market
 * and type live in a SecurityBasicInfo, and the order and price fields sit beside it. Objects come
 * either from the four-argument constructor, which fills only the security part, or from Builder,
 * which fills the rest too; the two paths leave untouched fields at different defaults. After
 * construction only spreadType can change.
 */
package com.zenbedex.middleware.model;

import com.zenbedex.http.model.market.SecurityBasicInfo;

import java.io.Serializable;

/**
 * Serializable, and no field is transient, so serializing an instance also needs SecurityBasicInfo
 * to be Serializable, or a NotSerializableException is thrown.
 */
public class StockBaseModel implements Serializable {
    private SecurityBasicInfo securityBasicInfo;
    private int bidAsk;
    private String expiryDate;
    private boolean isGtdOrder;
    private long dealAmount;
    private long notDealAmount;
    private String orderID;
    private String orderPrice;
    private String lastPrice;
    private String changeValue;
    private String changeRatio;
    private String stockType;
    private String orderAmount;
    private int color;
    /**
     * Starts at 1 on both construction paths; Builder has no matching setter, so only
     * setSpreadType changes it.
     */
    private int spreadType = 1;

    public static StockBaseModel.Builder newBuilder() {
        return new StockBaseModel.Builder();
    }

    public int getBidAsk() {
        return this.bidAsk;
    }

    public String getChangeRatio() {
        return this.changeRatio;
    }

    public String getChangeValue() {
        return this.changeValue;
    }

    /**
     * getCode, getMarket and getName read through securityBasicInfo, which both constructors
     * assign.
     */
    public String getCode() {
        return this.securityBasicInfo.securityCode;
    }

    /**
     * Maps a stored 2 to 0 and returns every other value unchanged, so color 2 reads as 0 and
     * color 1 stays 1.
     */
    public int getColor() {
        return this.color == 2 ? 0 : this.color;
    }

    public long getDealAmount() {
        return this.dealAmount;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public String getLastPrice() {
        return this.lastPrice;
    }

    public String getMarket() {
        return this.securityBasicInfo.marketCode;
    }

    public String getName() {
        return this.securityBasicInfo.getSecurityName();
    }

    public long getNotDealAmount() {
        return this.notDealAmount;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getOrderID() {
        return this.orderID;
    }

    public String getOrderPrice() {
        return this.orderPrice;
    }

    public int getSpreadType() {
        return this.spreadType;
    }

    /**
     * Reads the type from securityBasicInfo and gives "" when it is null.
     */
    public String getStockType() {
        return this.securityBasicInfo.getSecurityType() != null ? this.securityBasicInfo.getSecurityType() : "";
    }

    public boolean isGtdOrder() {
        return this.isGtdOrder;
    }

    public void setSpreadType(int spreadType) {
        this.spreadType = spreadType;
    }

    /**
     * Fills only securityBasicInfo; every other field keeps its Java default, so bidAsk is 0 and
     * lastPrice, changeValue, changeRatio and expiryDate are null, unlike on the Builder path.
     */
    public StockBaseModel(String name, String code, String market, String stockType) {
        this.securityBasicInfo = SecurityBasicInfo.newBuilder().securityName(name).securityCode(code).marketCode(market).securityType(stockType).build();
    }

    /**
     * Copies each Builder field across, putting the four security fields into a fresh
     * SecurityBasicInfo. spreadType is not copied and stays at 1.
     */
    private StockBaseModel(StockBaseModel.Builder builder) {
        this.securityBasicInfo = SecurityBasicInfo.newBuilder().securityName(builder.securityName).securityCode(builder.securityCode).marketCode(builder.marketCode).securityType(builder.securityType).build();
        this.orderID = builder.orderId;
        this.bidAsk = builder.bidAsk;
        this.dealAmount = builder.dealAmount;
        this.notDealAmount = builder.notDealAmount;
        this.orderPrice = builder.orderPrice;
        this.lastPrice = builder.lastPrice;
        this.orderAmount = builder.orderAmount;
        this.changeValue = builder.changeValue;
        this.changeRatio = builder.changeRatio;
        this.color = builder.color;
        this.expiryDate = builder.expiryDate;
        this.isGtdOrder = builder.gtdOrder;
    }

    /**
     * Plain mutable collector; each setter returns the same Builder so calls can be chained before
     * build.
     */
    public static final class Builder {
        private String securityName;
        private String securityCode;
        private String orderAmount;
        private String orderId;
        private String securityType;
        private String orderPrice;
        /**
         * Unlike the four-argument constructor, which leaves these null, Builder starts lastPrice,
         * changeValue, changeRatio and expiryDate at "", so a built model returns "" for any of
         * them that was never set.
         */
        private String lastPrice = "";
        private String changeValue = "";
        private String changeRatio = "";
        /**
         * -1 when setBidAsk is never called, against 0 from the four-argument constructor.
         */
        private int bidAsk = -1;
        private long dealAmount;
        private long notDealAmount;
        private int color = 0;
        private String expiryDate = "";
        private boolean gtdOrder;
        private String marketCode;

        public Builder() {
        }

        public StockBaseModel.Builder setGtdOrder(boolean isGtdOrder) {
            this.gtdOrder = isGtdOrder;
            return this;
        }

        public StockBaseModel.Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public StockBaseModel.Builder setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        public StockBaseModel.Builder setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        public StockBaseModel.Builder setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
            return this;
        }

        public StockBaseModel.Builder setMarketCode(String marketCode) {
            this.marketCode = marketCode;
            return this;
        }

        public StockBaseModel.Builder setSecurityName(String securityName) {
            this.securityName = securityName;
            return this;
        }

        public StockBaseModel.Builder setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public StockBaseModel.Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public StockBaseModel.Builder setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
            return this;
        }

        public StockBaseModel.Builder setChangeRatio(String changeRatio) {
            this.changeRatio = changeRatio;
            return this;
        }

        public StockBaseModel.Builder setChangeValue(String changeValue) {
            this.changeValue = changeValue;
            return this;
        }

        public StockBaseModel.Builder setBidAsk(int bidAsk) {
            this.bidAsk = bidAsk;
            return this;
        }

        public StockBaseModel.Builder setNotDealAmount(long notDealAmount) {
            this.notDealAmount = notDealAmount;
            return this;
        }

        public StockBaseModel.Builder setDealAmount(long dealAmount) {
            this.dealAmount = dealAmount;
            return this;
        }

        /**
         * Each call makes a separate model with its own SecurityBasicInfo from the values set so
         * far, so one Builder can produce several models.
         */
        public StockBaseModel build() {
            return new StockBaseModel(this);
        }
    }
}
