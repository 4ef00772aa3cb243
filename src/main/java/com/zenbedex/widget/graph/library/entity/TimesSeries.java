/*
 * Intraday price series that, after prepare, exposes a price range centred on the previous close,
 * the largest volume and three axis labels. prepare keeps only points with a positive last price
 * and takes the previous close from the first of them. It then scans last and average prices for
 * the bounds. adjustRange makes the range symmetric around the previous close, and buildLabels
 * formats its top, middle and bottom. The getters hold zeros or stale values until prepare returns
 * true.
 */
package com.zenbedex.widget.graph.library.entity;

import com.zenbedex.widget.graph.library.helper.StockFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimesSeries extends DataList<TimesEntity> {

    public static class AxisLabel {
        String text;
        String percent;

        public AxisLabel(String label, String percent) {
            this.text = label;
            this.percent = percent;
        }
    }

    // 最低价
    private float minPrice = 0F;
    // 最高价
    private float maxPrice = 0F;
    // 当前显示的最大成交量
    private double maxVolume = 0D;
    // 调整前的最高价
    private float peakPrice = 0F;
    // 昨收收盘价
    private float prevClose = 0F;

    private List<AxisLabel> priceLabels;
    private List<String> labels;
    private int maxPoints = 332;

    public TimesSeries() {
        priceLabels = new ArrayList<>(3);
    }

    private void adjustRange() {
        // A flat range is first widened by tickRatio, so 10 to 10 becomes 9.99 to 10.01. Min and
        // max are equal here, so scaling both by the same ratio keeps the range centred.
        if (Float.compare(minPrice, maxPrice) == 0) {
            float ratio = tickRatio(minPrice);
            maxPrice *= (1 + ratio);
            minPrice *= (1 - ratio);
        }
        float maxChangePrice = maxPrice - prevClose;
        float minChangePrice = prevClose - minPrice;

        // The wider side wins and is mirrored onto the other. With a previous close of 10 and a
        // range of 9.8..10.5, the change is 0.5 up and 0.2 down, so min becomes 9.5.
        if (maxChangePrice > minChangePrice) {
            minPrice = prevClose - maxChangePrice;
        } else {
            maxPrice = prevClose + minChangePrice;
        }
    }

    private void buildLabels() {
        priceLabels.clear();
        // The top label shows max price and its percentage from the previous close. The middle
        // shows the previous close at 0.00%, and the bottom shows min price and its percentage.
        priceLabels.add(new AxisLabel(StockFormatter.formatChangeRate(maxPrice), StockFormatter.formatPercent((maxPrice - prevClose) / prevClose * 100)));
        priceLabels.add(new AxisLabel(StockFormatter.formatChangeRate(prevClose), "0.00%"));
        priceLabels.add(new AxisLabel(StockFormatter.formatChangeRate(minPrice), StockFormatter.formatPercent((minPrice - prevClose) / prevClose * 100)));
    }

    private float tickRatio(float price) {
        return price > 1 ? 0.001F : 0.01F;
    }

    public TimesSeries setLabels(String[] labels) {
        // Arrays.asList keeps a fixed-size view backed by the caller's array.
        this.labels = Arrays.asList(labels);
        return this;
    }

    public TimesSeries setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
        return this;
    }

    public List<String> getLabels() {
        return labels;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public double getMaxVolume() {
        return maxVolume;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getPrevClose() {
        return prevClose;
    }

    public float getPeakPrice() {
        return peakPrice;
    }


    public List<AxisLabel> getPriceLabels() {
        return priceLabels;
    }

    public boolean prepare() {
        if (getItems().isEmpty()) {
            return false;
        }
        final List<TimesEntity> timesEntityList = new ArrayList<>();
        for (TimesEntity entry : getItems()) {
            if (entry.lastPrice > 0) {
                timesEntityList.add(entry);
            }
        }
        if (timesEntityList.isEmpty()) {
            return false;
        }

        TimesEntity pointEntry = timesEntityList.get(0);
        // The previous close is derived as lastPrice minus changeValue of the first valid point.
        prevClose = pointEntry.lastPrice - pointEntry.changeValue;
        minPrice = pointEntry.lastPrice;
        maxPrice = pointEntry.lastPrice;
        if (pointEntry.averagePrice > 0) {
            minPrice = Math.min(pointEntry.lastPrice, pointEntry.averagePrice);
            maxPrice = Math.max(pointEntry.lastPrice, pointEntry.averagePrice);
        }
        // The volume scan covers all items, including those dropped for a non-positive price.
        maxVolume = getItem(0).volume;
        for (int i = 0; i < size(); i++) {
            TimesEntity timeItem = getItem(i);
            maxVolume = Math.max(maxVolume, timeItem.volume);
        }

        for (TimesEntity timesItem : timesEntityList) {
            float price = timesItem.lastPrice;
            float averagePrice = timesItem.averagePrice;

            if (price > 0) {
                minPrice = Math.min(minPrice, price);
                maxPrice = Math.max(maxPrice, price);
            }
            if (averagePrice > 0) {
                minPrice = Math.min(minPrice, averagePrice);
                maxPrice = Math.max(maxPrice, averagePrice);
            }
        }

        // Keeps the scanned maximum before adjustRange widens or mirrors it.
        peakPrice = maxPrice;
        adjustRange();
        buildLabels();
        return true;
    }
}
