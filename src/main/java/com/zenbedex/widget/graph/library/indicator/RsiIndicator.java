/*
 * Draws an RSI sub-chart with three series from KLineSeries.emaValues(): a title row, optional
 * max/min labels, one value label per series, a crosshair while touching, and the three lines over
 * the visible range startIndex..endIndex. loadData() caches the series array, and both draw() and
 * buildPoints() depend on it. draw() also refreshes dataPoints through buildPoints(), which feeds
 * pairs of series or constants into a DipTracker according to the display mode. reset() drops the
 * cache so the next call recomputes it.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Pair;

import com.zenbedex.widget.graph.library.entity.KLineSeries;
import com.zenbedex.widget.graph.library.helper.ChartDrawer;
import com.zenbedex.widget.graph.library.helper.DipTracker;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.view.SuperRect;

import java.util.Collections;
import java.util.List;

public class RsiIndicator extends BaseIndicator {

    /**
     * Reused on every draw as the plotting area: superRect with its top moved below the title row.
     */
    private final RectF bounds = new RectF();
    /**
     * One color per series, in the same order as the rows of data and the entries of labels.
     */
    private final int[] lineColors = {0xFFF6A650, 0xFF499EF0, 0xFFD667CD};
    private final String[] labels = new String[3];
    /**
     * Cached series rows, indexed as data[series][itemIndex]; draw() reads rows 0 to 2, so at
     * least three rows are expected.
     */
    private double[][] data;

    public RsiIndicator(TextPaint textPaint) {
        super(textPaint);
    }

    private boolean loadData(KLineSeries itemsVo) {
        // The cache is kept only when the first row's length equals the item count, so a series of
        // equal size keeps the old values until reset() clears data.
        if (data != null && data[0].length == itemsVo.size()) {
            // already calculated
        } else {
            data = itemsVo.emaValues();
        }
        // If emaValues() gives null, draw() draws nothing and buildPoints() returns an empty
        // list.
        return data != null;
    }

    private String buildTitle() {
        // Only the first three entries of the sorted ranges are shown, one per series.
        int ranges[] = DisplaySettings.getInstance().sortedRanges(6);
        return String.format("RSI (%s,%s,%s)", ranges[0], ranges[1], ranges[2]);
    }

    @Override
    void draw(Canvas canvas, SuperRect superRect, KLineSeries itemsVo, boolean isTouching) {
        if (!loadData(itemsVo)) {
            return;
        }
        // Rebuilt on each draw, so dataPoints follows the current display mode and visible range.
        dataPoints = buildPoints(displayMode, itemsVo);

        final int first = itemsVo.startIndex;
        final int last = itemsVo.endIndex;
        // range[0] and range[1] are the min and max over first..last only; the same pair scales
        // the lines, the tracker points and the max/min labels.
        final double[] range = ChartDrawer.computeSeriesRange(data, first, last);
        final double min = range[0];
        final double max = range[1];
        final RectF titleRect = drawTitle(canvas, " RSI ", superRect);
        final float titleHeight = titleRect.height();
        final int padding = dpToPx(2);
        float nextTitleX;
        float titleBaseline;
        TextAxisType type;
        bounds.set(superRect);
        bounds.top = titleRect.bottom + padding;
        // The limit matches the space taken by the title row plus the 2dp gap that was removed
        // from bounds.
        superRect.setLimit(titleHeight + padding);

        nextTitleX = titleRect.right + dpToPx(10);
        titleBaseline = titleRect.centerY();
        type = TextAxisType.LEFT_CENTER;
        // max/min
        if (!hasRoomFor(superRect)) {
            final int maxMinHeight = dpToPx(11);
            ChartDrawer.drawAlignedText(canvas, formatNumber(max), maxMinHeight, Integer.MAX_VALUE, superRect.left - dpToPx(3), titleRect.bottom, TextAxisType.RIGHT_TOP);
            ChartDrawer.drawAlignedText(canvas, formatNumber(min), maxMinHeight, Integer.MAX_VALUE, superRect.left - dpToPx(3), superRect.bottom, TextAxisType.RIGHT_BOTTOM);
        }

        // indicator title with its periods
        if (isVisible()) {
            int titleMargin = dpToPx(10);
            int textSize = dpToPx(11);
            String title = buildTitle();
            RectF r = ChartDrawer.drawAlignedText(canvas, title, textSize, -1,
                    nextTitleX, titleBaseline, type);
            nextTitleX = r.right + titleMargin;
        }
        // tracker text
        int closestIndex = -1;
        if (isTouching) {
            closestIndex = getSelectedIndex();
            float midX = superRect.centerX();
            // With the cross in the left half, the value labels move to the chart's right edge and
            // are right-aligned, replacing the position after the title.
            if (getCrossX() < midX) {
                type = TextAxisType.RIGHT_CENTER;
                nextTitleX = superRect.right;
            }
            drawCrossLine(canvas, superRect, 0xFF88A88D);
        } else {
            // Without touch, the labels show the last visible item.
            closestIndex = last;
        }
        labels[0] = formatTitleValue(" RSI1: ", data[0][closestIndex]);
        labels[1] = formatTitleValue(" RSI2: ", data[1][closestIndex]);
        labels[2] = formatTitleValue(" RSI3: ", data[2][closestIndex]);
        int textSize = dpToPx(11);
        ChartDrawer.drawColoredText(canvas, nextTitleX, titleBaseline, labels, lineColors, textSize, type);

        // trends
        if (fitsRect(superRect)) {
            return;
        }
        // save()/restore() keep the offset from applyOffset() from reaching later drawing on this
        // canvas.
        canvas.save();
        applyOffset(canvas, bounds, itemsVo);

        boolean isFull = false;
        float lineWidth = dpToPx(0.7f);
        ChartDrawer.drawLinesFiltered(canvas, data, bounds, first, last,
                getUnitWidth(), min, max, lineColors, lineWidth, isFull, getDecimals());
        // tracker points
        drawPoints(canvas, bounds, getUnitWidth(), first, min, max);
        canvas.restore();
    }

    /**
     * Feeds one DipTracker pair per visible index and returns its pairs. Mode 100 passes series 0
     * then 1, mode 101 swaps them, mode 106 passes series 0 against the constant 80, and mode 107
     * passes the constant 20 against series 0.
     */
    public List<Pair<Integer, Double>> buildPoints(int displayMode, KLineSeries itemsVo) {
        if (loadData(itemsVo)) {
            final int first = itemsVo.startIndex;
            final int last = itemsVo.endIndex;
            final DipTracker tracker = new DipTracker();
            if (displayMode == 100) {
                tracker.reset();
                for (int i = first; i <= last; i++) {
                    tracker.track(i, data[0][i], data[1][i]);
                }
                return tracker.getPairs();
            } else if (displayMode == 101) {
                tracker.reset();
                for (int i = first; i <= last; i++) {
                    tracker.track(i, data[1][i], data[0][i]);
                }
                return tracker.getPairs();
            } else if (displayMode == 106) {
                tracker.reset();
                for (int i = first; i <= last; i++) {
                    tracker.track(i, data[0][i], 80d);
                }
                return tracker.getPairs();
            } else if (displayMode == 107) {
                tracker.reset();
                for (int i = first; i <= last; i++) {
                    tracker.track(i, 20d, data[0][i]);
                }
                return tracker.getPairs();
            }
        }
        // Returned for any other mode or when there is no data; it is an immutable empty list.
        return Collections.emptyList();
    }


    @Override
    public void reset() {
        super.reset();
        // Clearing data makes the next loadData() call emaValues() again.
        data = null;
    }

}
