/*
 * Immutable record of one candlestick period: date, high, low, open, close, change, volume and
 * quoted figures. getChangeRatio expresses the change as a percentage of close minus change.
 */
package com.zenbedex.widget.graph.library.entity;

import java.io.Serializable;

public class KLineEntity implements Serializable {
    public final boolean isFirstMonth;
    public final String date;
    public final double highest;
    public final double lowest;
    public final double open;
    public final double close;
    public final double changeValue;
    public final double volume;
    public final double quotedCount;
    public final double quotedAmount;

    public KLineEntity(boolean isFirstMonth, String date, double highest, double lowest, double open, double close, double changeValue, double volume, double quotedCount, double quotedAmount) {
        this.isFirstMonth = isFirstMonth;
        this.date = date;
        this.highest = highest;
        this.lowest = lowest;
        this.open = open;
        this.close = close;
        this.changeValue = changeValue;
        this.volume = volume;
        this.quotedCount = quotedCount;
        this.quotedAmount = quotedAmount;
    }

    /**
     * Divides the change by close minus change: close 11 and change 1 give 1 / 10 * 100 = 10. When
     * close equals change the divisor would be zero, so 0 is returned.
     */
    public double getChangeRatio() {
        int changeRatio = Double.compare(this.close, this.changeValue);
        if (changeRatio != 0) {
            return this.changeValue / (this.close - this.changeValue) * 100;
        }
        return 0;
    }
}
