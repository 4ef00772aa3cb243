/*
 * Carries the parameters of one order operation. Callers get a Builder from newBuilder, chain its
 * setters and call build, whose private constructor copies each builder field into the model.
 * After that only the settlement account id can change, through its own setter; it is not part of
 * the builder and starts out null. Unset builder fields arrive as null or false, except bidAsk,
 * which defaults to -1, and sessionType, which defaults to "0".
 */
package com.zenbedex.ui.trade.viewmodel;

import java.io.Serializable;
import java.util.Date;

public class TradeOperatorModel implements Serializable {
    private int bidAsk;

    private String marketCode;
    private String orderPrice;
    private String orderProp;
    private String orderType;
    private String orderVol;
    private String stockCode;
    private String stockName;
    private String lastOrderID;
    private String count;
    private String sessionType;
    /**
     * The same Date object passes from builder to model to getter callers, so changing it after
     * build changes what this model reports.
     */
    private Date validUntilDate;
    /**
     * Set independently of validUntilDate; neither the builder nor the model checks that the two
     * agree.
     */
    private boolean isGtdOrder;
    private String moneyType;
    private String oddLot;
    /**
     * Kept beside orderPrice, orderVol and the other current values rather than replacing them;
     * the model stores both sets exactly as given.
     */
    private String oldOrderPrice;
    private String oldOrderVol;
    private String oldBusinessVol;
    /**
     * Not copied from the builder, so it stays null until setSettlementAccountId is called.
     */
    private String settlementAccountId;

    /**
     * Each call returns a fresh builder holding the defaults, so builders are never shared between
     * callers of this method.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public int getBidAsk() {
        return this.bidAsk;
    }

    public String getCount() {
        return this.count;
    }

    public String getLastOrderID() {
        return this.lastOrderID;
    }

    public String getMarketCode() {
        return this.marketCode;
    }

    public String getMoneyType() {
        return this.moneyType;
    }

    public String getOddLot() {
        return this.oddLot;
    }

    public String getOldBusinessVol() {
        return this.oldBusinessVol;
    }

    public String getOldOrderPrice() {
        return this.oldOrderPrice;
    }

    public String getOldOrderVol() {
        return this.oldOrderVol;
    }

    public String getOrderPrice() {
        return this.orderPrice;
    }

    public String getOrderProp() {
        return this.orderProp;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getOrderVol() {
        return this.orderVol;
    }

    public String getSessionType() {
        return this.sessionType;
    }

    public String getSettlementAccountId() {
        return settlementAccountId;
    }

    public String getStockCode() {
        return this.stockCode;
    }

    public String getStockName() {
        return this.stockName;
    }

    public Date getValidUntilDate() {
        return this.validUntilDate;
    }

    public boolean isGtdOrder() {
        return this.isGtdOrder;
    }

    public void setSettlementAccountId(String settlementAccountId) {
        this.settlementAccountId = settlementAccountId;
    }

    /**
     * Copies every builder field except settlementAccountId; lastOrderId becomes lastOrderID and
     * gtdOrder becomes isGtdOrder. A field added to the builder must also be copied here, or the
     * model keeps the Java default for its type.
     */
    private TradeOperatorModel(Builder builder) {
        this.bidAsk = builder.bidAsk;
        this.marketCode = builder.marketCode;
        this.orderPrice = builder.orderPrice;
        this.orderProp = builder.orderProp;
        this.orderType = builder.orderType;
        this.orderVol = builder.orderVol;
        this.stockCode = builder.stockCode;
        this.stockName = builder.stockName;
        this.lastOrderID = builder.lastOrderId;
        this.count = builder.count;
        this.sessionType = builder.sessionType;
        this.validUntilDate = builder.validUntilDate;
        this.isGtdOrder = builder.gtdOrder;
        this.moneyType = builder.moneyType;
        this.oddLot = builder.oddLot;
        this.oldOrderPrice = builder.oldOrderPrice;
        this.oldOrderVol = builder.oldOrderVol;
        this.oldBusinessVol = builder.oldBusinessVol;
    }

    /**
     * Mutable and chainable: each setter returns this same builder. Nothing is validated, and
     * build may be called again to make further models from the current values, which then share
     * any Date set here.
     */
    public static final class Builder {
        /**
         * This default reaches the model whenever setBidAsk is not called.
         */
        private int bidAsk = -1;
        private String marketCode;
        private String orderPrice;
        private String orderProp;
        private String orderType;
        private String orderVol;
        private String stockCode;
        private String stockName;
        private String lastOrderId;
        private String count;
        /**
         * A non-null default; calling setSessionType(null) replaces it with null.
         */
        private String sessionType = "0";
        private Date validUntilDate;
        private boolean gtdOrder;
        private String moneyType;
        private String oddLot;
        private String oldOrderPrice;
        private String oldOrderVol;
        private String oldBusinessVol;

        public Builder setBidAsk(int bidAsk) {
            this.bidAsk = bidAsk;
            return this;
        }

        public Builder setCount(String count) {
            this.count = count;
            return this;
        }

        public Builder setGtdOrder(boolean gtdOrder) {
            this.gtdOrder = gtdOrder;
            return this;
        }

        public Builder setLastOrderId(String lastOrderId) {
            this.lastOrderId = lastOrderId;
            return this;
        }

        public Builder setMarketCode(String marketCode) {
            this.marketCode = marketCode;
            return this;
        }

        public Builder setMoneyType(String moneyType) {
            this.moneyType = moneyType;
            return this;
        }

        public Builder setOddLot(String oddLot) {
            this.oddLot = oddLot;
            return this;
        }

        public Builder setOldBusinessVol(String oldBusinessVol) {
            this.oldBusinessVol = oldBusinessVol;
            return this;
        }

        public Builder setOldOrderPrice(String oldOrderPrice) {
            this.oldOrderPrice = oldOrderPrice;
            return this;
        }

        public Builder setOldOrderVol(String oldOrderVol) {
            this.oldOrderVol = oldOrderVol;
            return this;
        }

        public Builder setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
            return this;
        }

        public Builder setOrderProp(String orderProp) {
            this.orderProp = orderProp;
            return this;
        }

        public Builder setOrderType(String orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder setOrderVol(String orderVol) {
            this.orderVol = orderVol;
            return this;
        }

        public Builder setSessionType(String sessionType) {
            this.sessionType = sessionType;
            return this;
        }

        public Builder setStockCode(String stockCode) {
            this.stockCode = stockCode;
            return this;
        }

        public Builder setStockName(String stockName) {
            this.stockName = stockName;
            return this;
        }

        public Builder setValidUntilDate(Date validUntilDate) {
            this.validUntilDate = validUntilDate;
            return this;
        }

        /**
         * Missing fields simply stay null in the model, since nothing here rejects an incomplete
         * order.
         */
        public TradeOperatorModel build() {
            return new TradeOperatorModel(this);
        }
    }
}
