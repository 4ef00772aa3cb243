package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

/**
 * One reminder of a stock: whether it is on (open, 1 or 0) and, for price and rate reminders, the
 * value that triggers it; the keys sw and v are those the screen sends (RemindSetting).
 */
public class RemindDetailInfo {
    @SerializedName("v")
    private String value;
    @SerializedName("sw")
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
