/*
 * Candlestick series with a visible window and indicator rows. updateRange fixes startIndex and
 * endIndex, then records the window's lowest low, highest high and largest volume. shiftStart and
 * resetStartIndex move or clear the window for the next update. Each indicator method reads its
 * periods from DisplaySettings.sortedRanges and computes from the closes or volumes through
 * IndicatorsAlgorithmApi. Each row is left-padded with NaN to size(), so row index i lines up with
 * item i.
 */
package com.zenbedex.widget.graph.library.entity;

import cn.belnorex.broker.app.library.IndicatorsAlgorithmApi;

import com.zenbedex.widget.graph.library.helper.DisplaySettings;

import java.util.Arrays;

public class KLineSeries extends DataList<KLineEntity> {
    // 当前显示起始坐标
    public int startIndex = -1;
    // 当前显示结束坐标
    public int endIndex = -1;
    // 当前显示最低价坐标
    public int lowIndex = -1;
    // 当前显示最高价坐标
    public int highIndex = -1;
    // 当前显示的最低价
    public double lowPrice = -1;
    // 当前显示的最高价
    public double highPrice = -1;
    // 当前显示的最大成交量
    public double maxVolume = -1;

    public int period = 1;

    public float scrollOffset = 0;

    public void scroll(float distance) {
        // Damps the scroll: while the offset magnitude is within 50, half the distance is applied,
        // and beyond it a tenth. So a 20 px move shifts the offset by 10 at first and by 2 later.
        float threshold = Math.abs(scrollOffset) > 50 ? 0.1f : 0.5f;
        scrollOffset += distance * threshold;
    }

    private double[] computeIndicator(double[] values, int period) {
        final int length = size();
        // Too few values for the period yields a zero-filled row of size() length, not a NaN row.
        if (values.length < period) {
            return new double[length];
        }
        double[] result = IndicatorsAlgorithmApi.sma(values, period);
        return padValues(result, length);
    }

    private double[] closeIndicator(int period) {
        return computeIndicator(closes(), period);
    }

    private double[] closes() {
        final int length = size();
        double[] closes = new double[length];
        for (int i = 0; i < length; i++) {
            KLineEntity entity = getItem(i);
            closes[i] = entity.close;
        }
        return closes;
    }

    private double[] volumes() {
        final int length = size();
        double[] volumes = new double[length];
        for (int i = 0; i < length; i++) {
            KLineEntity entity = getItem(i);
            volumes[i] = entity.volume;
        }
        return volumes;
    }

    /**
     * 将原数组padding到指定size，默认原数组在屏幕展示区域的右边
     *
     * @param values 原数组
     * @param size   指定长度
     * @return 长度为size的结果数组
     */
    private double[] padValues(double[] values, int size) {
        final double[] result = new double[size];
        final double[] origin = values != null ? values : new double[0];
        final int sourceLength = origin.length;
        // Right-aligns the source: 3 values padded to 5 give NaN, NaN, v0, v1, v2. A null source
        // becomes all NaN.
        final int deltaLength = result.length - sourceLength;
        // A source at least size long is returned as it is, neither copied nor trimmed.
        if (deltaLength <= 0) {
            return origin;
        }
        System.arraycopy(origin, 0, result, deltaLength, sourceLength);
        // 填充左边位置
        Arrays.fill(result, 0, deltaLength, Double.NaN);
        return result;
    }

    public double[][] rsiValues() {
        if (getItems().isEmpty()) {
            return new double[0][];
        }
        final double[] closes = closes();
        // Passes the first two periods of setting 4 to bbands over the closes, then pads every
        // returned row.
        final int[] ranges = DisplaySettings.getInstance().sortedRanges(4);
        int length = closes.length;
        double[][] result = IndicatorsAlgorithmApi.bbands(closes, ranges[0], ranges[1]);
        return this.padRows(result, 3, length);
    }

    public double[][] macdValues() {
        if (getItems().isEmpty()) {
            return new double[0][];
        }
        final int length = size();
        // The first three periods of setting 3 are passed to macd in order.
        final int[] ranges = DisplaySettings.getInstance().sortedRanges(3);
        double[][] result = IndicatorsAlgorithmApi.macd(closes(), ranges[0], ranges[1], ranges[2]);
        return padRows(result, 3, length);
    }

    public double[][] kdjValues() {
        if (getItems().isEmpty()) {
            return new double[0][];
        }
        final int length = size();
        // kdj receives only the closes plus the first three periods of setting 5.
        final int[] ranges = DisplaySettings.getInstance().sortedRanges(5);
        double[][] result = IndicatorsAlgorithmApi.kdj(closes(), ranges[0], ranges[1], ranges[2]);
        return padRows(result, 3, length);
    }

    private double[][] padRows(double[][] result, int row, int colume) {
        // A null result becomes row empty rows, each padded to all NaN. Otherwise row is ignored
        // and the result's own row count is kept.
        result = result == null ? new double[row][] : result;
        final int rows = result.length;
        final double[][] targets = new double[rows][colume];
        for (int i = 0; i < rows; i++) {
            targets[i] = padValues(result[i], colume);
        }
        return targets;
    }

    public double[][] emaValues() {
        if (getItems().isEmpty()) {
            return new double[0][];
        }
        final int length = size();
        double[] values = closes();
        // Builds three rsi rows from the first three periods of setting 6.
        final int[] ranges = DisplaySettings.getInstance().sortedRanges(6);

        double[] result1 = IndicatorsAlgorithmApi.rsi(values, ranges[0]);
        double[] result2 = IndicatorsAlgorithmApi.rsi(values, ranges[1]);
        double[] result3 = IndicatorsAlgorithmApi.rsi(values, ranges[2]);


        return new double[][]{padValues(result1, length), padValues(result2, length), padValues(result3, length)};
    }

    public double[][] maValues() {
        if (getItems().isEmpty()) {
            return new double[0][];
        }
        final int[] ranges = DisplaySettings.getInstance().sortedRanges(1);
        double[][] result = new double[ranges.length][];
        // One sma row of the closes for each period of setting 1.
        for (int i = 0; i < ranges.length; i++) {
            result[i] = closeIndicator(ranges[i]);
        }
        return result;
    }

    /**
     * Row i uses ranges[i] of setting 2. KLineVolumeRenderer relies on this order to label its lines.
     */
    public double[][] volumeMaValues() {
        if (getItems().isEmpty()) {
            return new double[0][];
        }
        final int[] ranges = DisplaySettings.getInstance().sortedRanges(2);
        double[][] result = new double[ranges.length][];
        for (int i = 0; i < ranges.length; i++) {
            result[i] = computeIndicator(volumes(), ranges[i]);
        }
        return result;
    }

    /**
     * 更新可见区间
     *
     * @return 数据为空时返回 true
     */
    public boolean updateRange() {
        if (size() == 0) {
            return true;
        }
        // An unset or overrun window snaps to the newest items: 100 items give 30..99 and 40 items
        // give 0..39. A negative start left by shiftStart also lands here.
        if (startIndex < 0 || endIndex > size() - 1) {
            int count = size();
            if (count < 70) {
                startIndex = 0;
                endIndex = count - 1;
            } else {
                startIndex = count - 70;
                endIndex = count - 1;
            }
        }
        KLineEntity firstKLine = getItem(startIndex);
        lowPrice = firstKLine.lowest;
        highPrice = firstKLine.highest;
        lowIndex = startIndex;
        highIndex = startIndex;

        maxVolume = firstKLine.volume;

        // Strict comparisons keep the earliest index on ties. Seeding from startIndex makes the
        // start item its own baseline.
        for (int i = startIndex; i <= endIndex; i++) {
            KLineEntity KLine = getItem(i);
            if (KLine.lowest < lowPrice) {
                lowPrice = KLine.lowest;
                lowIndex = i;
            }

            if (KLine.highest > highPrice) {
                highPrice = KLine.highest;
                highIndex = i;
            }

            if (KLine.volume > maxVolume) {
                maxVolume = KLine.volume;
            }
        }
        return false;
    }

    public void resetStartIndex() {
        // Forces the next updateRange to snap back to the newest items.
        startIndex = -1;
    }

    /**
     * 往右移动
     */
    public void shiftStart(int offset) {
        // Does nothing until updateRange has set a window. The shift is not bounds-checked here;
        // updateRange later resets the window if it moves past either end.
        if (startIndex >= 0) {
            startIndex += offset;
            endIndex += offset;
        }
    }
}
