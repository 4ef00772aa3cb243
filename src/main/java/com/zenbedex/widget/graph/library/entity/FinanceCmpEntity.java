/*
 * Holds the points of a two-series comparison chart, each with a primary value and a cmpValue,
 * along with close prices and display settings. Callers fill pointList and then call prepare,
 * which scans the points for the minimum and maximum of both series. hasSign then reads the
 * primary range that prepare found.
 */
package com.zenbedex.widget.graph.library.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceCmpEntity implements Serializable {
    public int itemType;
    public final List<ClosePrice> closePriceList;
    public final List<PricePoint> pointList;
    public String unit;
    public float maxClosePrice;
    public float maxValue;
    public float minValue;
    public float maxCmpValue;
    public float minCmpValue;
    public int cmpType;

    public static class ClosePrice implements Serializable {
        public final float price;
        public final int index;

        public ClosePrice(float price, int index) {
            this.price = price;
            this.index = index;
        }
    }

    public static class PricePoint implements Serializable {
        public final String label;
        public final float value;
        public final boolean highlighted;
        public final int color;
        public final float cmpValue;

        public PricePoint(String label, float value, float cmpValue, boolean highlighted, int color) {
            this.label = label;
            this.value = value;
            this.cmpValue = cmpValue;
            this.highlighted = highlighted;
            this.color = color;
        }
    }

    /**
     * True only when min and max have strictly opposite signs: -2 and 3 give -6. A range that
     * touches zero, such as 0 to 5, gives false.
     */
    public boolean hasSign() {
        return minValue * maxValue < 0;
    }

    public FinanceCmpEntity() {
        this.unit = "";
        this.closePriceList = new ArrayList<>();
        this.pointList = new ArrayList<>(5);
    }

    public void prepare() {
        // An empty list leaves all four bounds at their previous values.
        if (pointList.isEmpty()) {
            return;
        }
        // Seeding from the first point makes the loop compare against real data rather than the
        // zero defaults.
        minValue = pointList.get(0).value;
        maxValue = minValue;
        minCmpValue = pointList.get(0).cmpValue;
        maxCmpValue = minCmpValue;

        for (PricePoint point : pointList) {
            float value = point.value;
            float cmpValue = point.cmpValue;

            if (value < minValue) {
                minValue = value;
            }
            if (value > maxValue) {
                maxValue = value;
            }
            if (cmpValue < minCmpValue) {
                minCmpValue = cmpValue;
            }
            if (cmpValue > maxCmpValue) {
                maxCmpValue = cmpValue;
            }
        }
        // A flat comparison series, such as every cmpValue being 4, would give a zero-height
        // range, so it is widened to -6..14.
        int ans = Float.compare(maxCmpValue, minCmpValue);
        if (ans == 0) {
            maxCmpValue += 10;
            minCmpValue -= 10;
        }
    }
}
