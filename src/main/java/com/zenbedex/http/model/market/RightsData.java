package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * One share buy-back: its date, average price and amount, as text.
 */
public class RightsData implements Serializable {
    private String date;
    private String averagePrice;
    private String amount;

    public String getDate() {
        return date;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getAmount() {
        return amount;
    }
}
