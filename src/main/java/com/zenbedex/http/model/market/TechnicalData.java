/*
 * Display text of a warrant's or CBBC's figures, carried inside TechnicalDataResp; each field
 * holds one figure as sent, not parsed as a number.
 */
package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * Warrant and CBBC figures, as display text.
 */
public class TechnicalData implements Serializable {
    public String effectiveGearing;
    public String leverageRatio;
    public String premium;
    public String delta;
    public String impliedVolatility;
    public String breakEvenPoint;
    public String moneyness;
    public String outstanding;
    public String outstandingRatio;
}
