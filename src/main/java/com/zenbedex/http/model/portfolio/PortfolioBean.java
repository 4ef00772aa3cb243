/*
 * Wraps a SecurityBasicInfo quote record for one portfolio row and exposes its fields for display.
 * Before each read it checks whether the record is a PortfolioQueryResp.BaseData or StockData, and
 * it falls back to a placeholder ("--", null, 0, -1 or false) when it is not. The wrapped record
 * is the shared mutable state: setMsg, setPosition and the update methods write into it, and
 * setPosition or update can swap it for another object. update(String, String, String) also
 * records how the new price compares with the old one.
 */
package com.zenbedex.http.model.portfolio;

import android.text.TextUtils;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.market.GreyMarketResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;

import java.io.Serializable;

public class PortfolioBean implements Serializable {

    private static final long serialVersionUID = 3L;

    private SecurityBasicInfo secBasicInfo;
    /**
     * Sign of the last price move seen by update(String, String, String): positive means up,
     * negative means down and zero means unchanged. It stays 0 until that method runs, and
     * swapping the record with update(SecurityBasicInfo) leaves it untouched.
     */
    private int comparePrevPrice = 0;

    public PortfolioBean(SecurityBasicInfo secBasicInfo) {
        this.secBasicInfo = secBasicInfo;
        updateSecurityTypeIfNeeded();
    }

    /**
     * Copies stockType into the securityType of a BaseData record only when securityType is empty,
     * and never overwrites a non-empty type. It runs from the constructor,
     * update(SecurityBasicInfo) and getSecurityType, so a type that becomes available later is
     * still picked up.
     */
    private void updateSecurityTypeIfNeeded() {
        if (TextUtils.isEmpty(secBasicInfo.getSecurityType())) {
            if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
                secBasicInfo.setSecurityType(((PortfolioQueryResp.BaseData) secBasicInfo).stockType);
            }
        }
    }

    public String getChangeRate() {
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            return ((PortfolioQueryResp.BaseData) secBasicInfo).changeRate;
        }
        return "--";
    }

    /**
     * Parses the numeric companion of the change rate, with 0.0F as the fallback passed to
     * parseFloatOr. A null result means the record has no quote fields at all, which callers must
     * tell apart from a zero change.
     */
    public Float getChangeRateNum() {
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            return NumberUtils.parseFloatOr(((PortfolioQueryResp.BaseData) secBasicInfo).changeRateNum, 0.0F);
        }
        return null;
    }

    public String getChangeValue() {
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            return ((PortfolioQueryResp.BaseData) secBasicInfo).changeValue;
        }
        return "--";
    }

    public Float getChangeValueNum() {
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            return NumberUtils.parseFloatOr(((PortfolioQueryResp.BaseData) secBasicInfo).changeValueNum, 0.0F);
        }
        return null;
    }

    public int getColorType() {
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            return ((PortfolioQueryResp.BaseData) secBasicInfo).colorType;
        }
        return 0;
    }

    public int getComparePrevPrice() {
        return comparePrevPrice;
    }

    public String getCurrentPrice() {
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            return ((PortfolioQueryResp.BaseData) secBasicInfo).currentPrice;
        }
        return "--";
    }

    public GreyMarketResp getGreyMarketInfo() {
        if (secBasicInfo instanceof PortfolioQueryResp.StockData) {
            return ((PortfolioQueryResp.StockData) secBasicInfo).greyMarketData;
        }
        return null;
    }

    public String getMarketCode() {
        return secBasicInfo.marketCode;
    }

    public String getMarketValue() {
        if (secBasicInfo instanceof PortfolioQueryResp.StockData) {
            return ((PortfolioQueryResp.StockData) secBasicInfo).marketValue;
        }
        return "--";
    }

    public Double getMarketValueNum() {
        if (secBasicInfo instanceof PortfolioQueryResp.StockData) {
            return NumberUtils.parseDoubleOr(((PortfolioQueryResp.StockData) secBasicInfo).marketValueNum, 0.0);
        }
        return null;
    }

    /**
     * Plate getters read only after hasPlateInfo confirms a StockData with non-null plateData, so
     * each cast is guarded. Without plate data they return 0, null or -1.
     */
    public int getPlateColorType() {
        if (hasPlateInfo()) {
            return ((PortfolioQueryResp.StockData) secBasicInfo).plateData.colorType;
        }
        return 0;
    }

    public String getPlatePrice() {
        if (hasPlateInfo()) {
            return ((PortfolioQueryResp.StockData) secBasicInfo).plateData.currentPrice;
        }
        return null;
    }

    public String getPlateRate() {
        if (hasPlateInfo()) {
            return ((PortfolioQueryResp.StockData) secBasicInfo).plateData.changeRate;
        }
        return null;
    }

    public int getPlateState() {
        if (hasPlateInfo()) {
            return ((PortfolioQueryResp.StockData) secBasicInfo).plateData.plateState;
        }
        return -1;
    }

    public SecurityBasicInfo getSecBasicInfo() {
        return secBasicInfo;
    }

    public String getSecurityCode() {
        return secBasicInfo.securityCode;
    }

    public String getSecurityName() {
        return secBasicInfo.getSecurityName();
    }

    /**
     * Re-runs the fill-in step before reading, so this getter can write securityType on the shared
     * record.
     */
    public String getSecurityType() {
        updateSecurityTypeIfNeeded();
        return secBasicInfo.getSecurityType();
    }

    /**
     * Joins market and code with no separator, e.g. marketCode "HK" and securityCode "00700" give
     * "HK00700". A null part turns into the text "null" through string concatenation.
     */
    public String getStockMark() {
        return secBasicInfo.marketCode + secBasicInfo.securityCode;
    }

    public boolean hasPlateInfo() {
        return secBasicInfo instanceof PortfolioQueryResp.StockData &&
                ((PortfolioQueryResp.StockData) secBasicInfo).plateData != null;
    }

    public boolean isDelay() {
        return secBasicInfo instanceof PortfolioQueryResp.BaseData &&
                ((PortfolioQueryResp.BaseData) secBasicInfo).delayFlag == 1;
    }

    public boolean isPosition() {
        return secBasicInfo instanceof PortfolioQueryResp.StockData &&
                ((PortfolioQueryResp.StockData) secBasicInfo).positionFlag == 1 &&
                DebugFlags.instance.isEnabled();
    }

    public boolean isSetMsg() {
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            return ((PortfolioQueryResp.BaseData) secBasicInfo).isSetMsg == 1;
        }
        return false;
    }

    public boolean isStockStateNormal() {
        return secBasicInfo instanceof PortfolioQueryResp.BaseData &&
                TextUtils.isEmpty(((PortfolioQueryResp.BaseData) secBasicInfo).stockState);
    }

    public void setMsg(boolean flag) {
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            if (flag) {
                ((PortfolioQueryResp.BaseData) secBasicInfo).isSetMsg = 1;
            } else {
                ((PortfolioQueryResp.BaseData) secBasicInfo).isSetMsg = 0;
            }
        }
    }

    /**
     * The flag is stored as 1 or 0 to match the == 1 test in isPosition. A record that is not
     * StockData is replaced by a converted copy, so a reference taken earlier from getSecBasicInfo
     * no longer sees later writes.
     */
    public void setPosition(boolean flag) {
        if (secBasicInfo instanceof PortfolioQueryResp.StockData) {
            if (flag) {
                ((PortfolioQueryResp.StockData) secBasicInfo).positionFlag = 1;
            } else {
                ((PortfolioQueryResp.StockData) secBasicInfo).positionFlag = 0;
            }
        } else {
            // Convert to StockData via a JSON round trip so the position flag can be stored
            secBasicInfo = JsonUtil.fromJson(JsonUtil.toJson(secBasicInfo), PortfolioQueryResp.StockData.class);
            if (null != secBasicInfo) {
                if (flag) {
                    ((PortfolioQueryResp.StockData) secBasicInfo).positionFlag = 1;
                } else {
                    ((PortfolioQueryResp.StockData) secBasicInfo).positionFlag = 0;
                }
            }
        }
    }

    public void update(String curPrice, String chgValue, String chgRate) {
        String oldPrice = getCurrentPrice();
        // The comparison happens before the write. The old price comes from getCurrentPrice, which
        // is "--" for records that are not BaseData, and both prices go through parseDoubleOr with
        // 0.0 as the fallback. E.g. old "10.5" and new "10.8" give a positive result, and equal
        // prices give 0. The result is recorded even when the record cannot hold the new values.
        comparePrevPrice = Double.compare(NumberUtils.parseDoubleOr(curPrice, 0.0), NumberUtils.parseDoubleOr(oldPrice, 0.0));
        if (secBasicInfo instanceof PortfolioQueryResp.BaseData) {
            ((PortfolioQueryResp.BaseData) secBasicInfo).currentPrice = curPrice;
            ((PortfolioQueryResp.BaseData) secBasicInfo).changeValue = chgValue;
            ((PortfolioQueryResp.BaseData) secBasicInfo).changeRate = chgRate;
        }
    }

    public void update(SecurityBasicInfo secInfo) {
        this.secBasicInfo = secInfo;
        updateSecurityTypeIfNeeded();
    }

    /**
     * Carries the current position flag over to an incoming StockData before swapping it in, so a
     * quote refresh keeps it. If the current record is not StockData, the incoming flag becomes 0.
     * This writes into the passed-in object.
     */
    public void update(SecurityBasicInfo secInfo, boolean keepPosition) {
        if (keepPosition && secInfo instanceof PortfolioQueryResp.StockData) {
            int position = secBasicInfo instanceof PortfolioQueryResp.StockData ?
                    ((PortfolioQueryResp.StockData) secBasicInfo).positionFlag : 0;
            ((PortfolioQueryResp.StockData) secInfo).positionFlag = position;
        }
        update(secInfo);
    }

}
