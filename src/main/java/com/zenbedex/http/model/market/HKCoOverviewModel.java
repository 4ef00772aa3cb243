package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * Company profile of a Hong Kong stock (HKCompanyResp "co_overview").
 */
public class HKCoOverviewModel implements Serializable {
    public String fullName;
    public String chairman;
    public List<IndustryModel> industry;
    public String majorShareHolder;
    public String timeToMarket;
    public String salePrice;
    /** Currency unit of salePrice. */
    public String unit;
    public String totalShares;

    /**
     * An industry the company belongs to, with the industry's change today.
     */
    public static class IndustryModel implements Serializable {
        public String name;
        public String code;
        public String changeRatio;
        /** Rise, fall or flat, for the text colour. */
        public int colorType;
    }
}
