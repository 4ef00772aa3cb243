package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * The quote a stock's reminder screen opens with: name, last price, change, previous close and
 * the colour of the change (null for the default colour).
 */
public class StockRemindInfo implements Serializable {
    private String title;
    private String price;
    private String rate;
    private String precPrice;
    private Integer color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPrecPrice() {
        return precPrice;
    }

    public void setPrecPrice(String precPrice) {
        this.precPrice = precPrice;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
