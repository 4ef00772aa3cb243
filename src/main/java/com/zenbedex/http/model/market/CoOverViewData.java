package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * The profile rows of a security. Which are filled depends on the market and the kind of security
 * (company, warrant, fund); the rest are null.
 */
public class CoOverViewData implements Serializable {
    // company
    public String fullName;
    public String englishName;
    public String briefDesc;
    public String chairman;
    public List<String> industry;
    public List<String> concept;
    public String region;
    public String majorShareHolder;
    public String mainBusiness;
    public String timeToMarket;
    public String listedDate;
    public String ipoPrice;
    public String ipoNum;
    public String totalShares;
    public String hkShares;
    public String lotNumber;
    public String scaleOfSpread;
    // warrants and other derivatives
    public String underlyingasset;
    public String issuer;
    public String warrantCharacter;
    public String settlementmode;
    public String entitlementRatio;
    public String issueVol;
    public String strikePriceRange;
    public String listDate;
    public String lastTradingDay;
    public String maturityDate;
    public String maturityDatePricingType;
    // funds
    public String etfType;
    public String issue;
    public String fundSize;
    public String managementFee;
    public String fundCurrency;
}
