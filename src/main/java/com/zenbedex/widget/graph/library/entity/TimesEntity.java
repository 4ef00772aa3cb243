/*
 * Immutable intraday point holding last price, change, average price and volume.
 */
package com.zenbedex.widget.graph.library.entity;

import java.io.Serializable;

public class TimesEntity implements Serializable {
        public final String date;
        public final String time;
        public final float lastPrice;
        public final float changeValue;
        public final float averagePrice;
        public final double volume;

    public TimesEntity(String date, String time, float lastPrice, float changeValue, float averagePrice, double volume) {
        this.date = date;
        this.time = time;
        this.lastPrice = lastPrice;
        this.changeValue = changeValue;
        this.averagePrice = averagePrice;
        this.volume = volume;
    }

    /**
     * Uses the same formula as a percentage of lastPrice minus changeValue: 10.5 and 0.5 give 0.5
     * / 10 * 100 = 5. Equal values would zero the divisor, so 0 is returned.
     */
    public float getChangeRatio() {
        int changeRatio = Float.compare(this.lastPrice, this.changeValue);
        if (changeRatio != 0) {
            return this.changeValue / (this.lastPrice - this.changeValue) * 100;
        }
        return 0;
    }
    }
