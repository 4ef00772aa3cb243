package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * One dividend: the fiscal year it is for and its allocation plan, as text.
 */
public class DividendData implements Serializable {
    private String fiscalYear;
    private String allocationPlan;

    public String getFiscalYear() {
        return fiscalYear;
    }

    public String getAllocationPlan() {
        return allocationPlan;
    }
}
