package com.zenbedex.http.model.market;

/**
 * One reminder of a stock: whether it is on (open, 1 or 0) and, for price and rate reminders, the
 * value that triggers it.
 */
public class RemindDetailInfo {
    private String value;
    private int open;

    public String getValue() { return value; }

    public int getOpen() { return open; }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
