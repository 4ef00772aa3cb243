/*
 * Holds one position for display. Market, stock code and stock type are fixed at construction. The
 * other values are stored as raw strings, set one by one or in bulk through one of two
 * setConvenientData overloads. Every numeric getter except getCostPrice formats its raw value
 * through TradeFormatUtils on each read, so the setters store input unformatted. The colour
 * getters turn the sign of a value into a price colour from AppConfigManager, and a today flag of
 * "1" switches today's figure to "--" and the zero colour. The class is Serializable.
 */
package com.zenbedex.ui.trade.viewmodel;

import android.text.TextUtils;

import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;

import com.zenbedex.http.model.trade.MarginStockInfoResp;
import com.zenbedex.http.model.trade.PositionAndFundResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.util.TradeFormatUtils;

import java.io.Serializable;

public class PositionDetailModel implements Serializable {

    /**
     * These three identify the position; they are set only by the constructor and never change,
     * since they have no setters.
     */
    private final String marketCode;
    private final String stockCode;
    private final String stockType;

    private String availableAmount;
    private String costPrice;
    private String currentPrice;
    private String holdingAmount;
    private String marginRatio;
    private String marginValue;
    private String marketValue;
    private String moneyType;
    private String positionProfitLoss;
    private String positionProfitLossRatio;
    private String stockName;
    /**
     * Set only by the MarginStockInfo overload of setConvenientData; "1" marks today's profit and
     * loss as invalid, and null or any other value counts as valid.
     */
    private String todayProfitAndLossFlag;
    private String todayProfitLoss;

    public PositionDetailModel(String marketCode, String stockCode, String stockType) {
        this.marketCode = marketCode;
        this.stockCode = stockCode;
        this.stockType = stockType;
    }

    /**
     * Parses the value, falling back to 0.0 when it cannot be parsed, and passes the sign from
     * Double.compare to getPriceColor. Example: "-3.2" gives a negative result, "abc" and "0" both
     * give zero, and "5" gives a positive one.
     */
    private int getCompareColor(String value) {
        double num = NumberUtils.parseDoubleOr(value, 0.0d);
        return AppConfigManager.getInstance().getPriceColor(Double.compare(num, 0.0d));
    }

    public String getAvailableAmount() {
        return TradeFormatUtils.formatOneDecimal(this.availableAmount);
    }

    /**
     * Returned exactly as stored, without the formatting the other price getters apply.
     */
    public String getCostPrice() {
        return costPrice;
    }

    /**
     * Formatting depends on the market code given at construction, so the same raw price may
     * display differently per market.
     */
    public String getCurrentPrice() {
        return TradeFormatUtils.formatAmountForMarket(this.marketCode, this.currentPrice);
    }

    public String getHoldingAmount() {
        return TradeFormatUtils.formatOneDecimal(this.holdingAmount);
    }

    public String getMarginRatio() {
        return TradeFormatUtils.formatSixDecimals(this.marginRatio);
    }

    public String getMarginValue() {
        return TradeFormatUtils.formatTwoDecimals(this.marginValue);
    }

    public String getMarketCode() {
        return this.marketCode;
    }

    public String getMarketValue() {
        return TradeFormatUtils.formatTwoDecimals(this.marketValue);
    }

    public String getMoneyType() {
        return this.moneyType;
    }

    public String getPositionProfitLoss() {
        return TradeFormatUtils.formatRatioOrZero(this.positionProfitLoss);
    }

    /**
     * An empty or null value is coloured as zero; an unparseable one also ends up as zero through
     * the parse fallback in getCompareColor.
     */
    public int getPositionProfitLossColor() {
        if (TextUtils.isEmpty(this.positionProfitLoss)) {
            return getCompareColor("0");
        }
        return getCompareColor(this.positionProfitLoss);
    }

    public String getPositionProfitLossRatio() {
        return TradeFormatUtils.formatSevenDecimals(this.positionProfitLossRatio);
    }

    public String getStockCode() {
        return this.stockCode;
    }

    public String getStockName() {
        return this.stockName;
    }

    public String getStockType() {
        return this.stockType;
    }

    /**
     * The invalid flag is checked first, so a flag of "1" shows "--" even when a value is present;
     * only after that does an empty value become "0.00".
     */
    public String getTodayProfitLoss() {
        if (isTodayProfitAndLossInvalid()) {
            return "--";
        }
        if (TextUtils.isEmpty(this.todayProfitLoss)) {
            return "0.00";
        }
        return TradeFormatUtils.formatRatioOrZero(this.todayProfitLoss);
    }

    /**
     * Follows the same case order as getTodayProfitLoss: both the invalid flag and an empty value
     * give the zero colour.
     */
    public int getTodayProfitLossColor() {
        if (isTodayProfitAndLossInvalid()) {
            return getCompareColor("0");
        }
        if (TextUtils.isEmpty(this.todayProfitLoss)) {
            return getCompareColor("0");
        }
        return getCompareColor(this.todayProfitLoss);
    }

    public boolean isTodayProfitAndLossInvalid() {
        // Calling equals on the literal keeps a null flag from throwing.
        return "1".equals(this.todayProfitAndLossFlag);
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    /**
     * Copies only the stock name, passed through StringUtils.toHalfWidth, and the money type;
     * numeric fields and the today flag keep whatever they held. A null position changes nothing.
     */
    public void setConvenientData(PositionAndFundResp.Position position) {
        if (position != null) {
            setStockName(StringUtils.toHalfWidth(position.getStockName(), ""));
            setMoneyType(position.getMoneyType());
        }
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setHoldingAmount(String holdingAmount) {
        this.holdingAmount = holdingAmount;
    }

    public void setMarginRatio(String marginRatio) {
        this.marginRatio = marginRatio;
    }

    public void setMarginValue(String marginValue) {
        this.marginValue = marginValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public void setPositionProfitLoss(String positionProfitLoss) {
        this.positionProfitLoss = positionProfitLoss;
    }

    public void setPositionProfitLossRatio(String positionProfitLossRatio) {
        this.positionProfitLossRatio = positionProfitLossRatio;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTodayProfitLoss(String todayProfitLoss) {
        this.todayProfitLoss = todayProfitLoss;
    }

    /**
     * Overwrites the name, every numeric field and the today flag from the margin record, so a
     * call after the Position overload replaces its stock name, here without half-width
     * conversion, while the money type is left alone. A null record changes nothing.
     */
    public void setConvenientData(MarginStockInfoResp.MarginStockInfo marginStockInfo) {
        if (marginStockInfo != null) {
            setStockName(marginStockInfo.getStockName());
            setMarketValue(marginStockInfo.getMarketValue());
            setPositionProfitLoss(marginStockInfo.getPositionProfitLoss());
            setPositionProfitLossRatio(marginStockInfo.getPositionProfitLossRatio());
            setCurrentPrice(marginStockInfo.getCurrentPrice());
            setCostPrice(marginStockInfo.getCostPrice());
            setHoldingAmount(marginStockInfo.getHoldingAmount());
            setAvailableAmount(marginStockInfo.getAvailableAmount());
            setMarginValue(marginStockInfo.getMarginValue());
            setMarginRatio(marginStockInfo.getMarginRatio());
            setTodayProfitLoss(marginStockInfo.getTodayProfitAndLoss());
            this.todayProfitAndLossFlag = marginStockInfo.getTodayProfitAndLossFlag();
        }
    }
}
