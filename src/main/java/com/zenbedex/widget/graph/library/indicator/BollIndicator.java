/*
 * Draws a BOLL panel: the title and band values at the top, then candles with three band lines and
 * any marker circles, all scaled into one price range. Band arrays come from the series and stay
 * cached until reset or a length mismatch. draw relies on the base updateAndDraw having set the
 * unit width, selected index and cross x just before. getPoints turns modes 104 and 105 into
 * marker pairs through DipTracker, and draw stores them in dataPoints for drawPoints.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Pair;

import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.KLineSeries;
import com.zenbedex.widget.graph.library.helper.ChartDrawer;
import com.zenbedex.widget.graph.library.helper.DipTracker;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.view.SuperRect;

import java.util.Collections;
import java.util.List;

public class BollIndicator extends BaseIndicator {

    private final RectF mainRect;

    private final int[] bandColors;

    private final String[] labelTexts;

    private double[][] bollValues;

    private final int[] labelColors;

    {
        mainRect = new RectF();
        // Row 0 of the band arrays is labelled LOWER and row 2 UPPER. Line colours follow row
        // order, while label colours are reversed because labelTexts stores UPPER first, so each
        // label matches its line.
        bandColors = new int[]{0xFFD667CD, 0xFFF6A650, 0xFF499EF0};
        labelColors = new int[]{0xFF499EF0, 0xFFF6A650, 0xFFD667CD};
        labelTexts = new String[3];
    }

    public BollIndicator(TextPaint paint) {
        super(paint);
    }

    private boolean ensureBollValues(KLineSeries series) {
        // Fetched again when nothing is cached or the outer array length differs from
        // series.size(). A null or empty result returns false, which makes draw and getPoints do
        // nothing.
        if (bollValues == null || bollValues.length != series.size()) {
            this.bollValues = series.rsiValues();
        }
        return bollValues != null && bollValues.length != 0;
    }

    public String getTitle() {
        int[] ranges = DisplaySettings.getInstance().sortedRanges(4);
        return String.format("BOLL (%s,%s)", ranges[0], ranges[1]);
    }

    @Override
    void draw(Canvas canvas, SuperRect displayRect, KLineSeries data, boolean selecting) {
        if (!ensureBollValues(data)) return;
        dataPoints = getPoints(displayMode, data);
        int start = data.startIndex;
        int end = data.endIndex;

        double[] bollRange = ChartDrawer.computeSeriesRangeFiltered(bollValues, start, end, false);
        double max = data.highPrice, min = data.lowPrice;
        // The range covers both prices and bands: a low price of 10.2 with a lower band of 9.8
        // scales from 9.8, so neither is drawn off the panel.
        min = Math.min(bollRange[0], min);
        max = Math.max(bollRange[1], max);
        List<KLineEntity> dataList = data.getItems();
        RectF titleRect = drawTitle(canvas, " BOLL ", displayRect);
        float titleHeight = titleRect.height();
        float offset = dpToPx(2);
        float unitHeight = titleHeight + offset;
        mainRect.set(displayRect);
        // The limit is the title height plus 2 dp, and the base room checks test against it.
        displayRect.setLimit(unitHeight);
        // The plot area starts 2 dp below the title so that the lines stay clear of it.
        mainRect.top = titleRect.bottom + offset;

        float startX = titleRect.right + dpToPx(10);
        float startY = titleRect.centerY();
        TextAxisType axisType = TextAxisType.LEFT_CENTER;
        if (!hasRoomFor(displayRect)) {
            ChartDrawer.drawAlignedText(canvas, formatNumber(max), dpToPx(11), Integer.MAX_VALUE, displayRect.left - dpToPx(3), titleRect.bottom, TextAxisType.RIGHT_TOP);
            ChartDrawer.drawAlignedText(canvas, formatNumber(min), dpToPx(11), Integer.MAX_VALUE, displayRect.left - dpToPx(3), displayRect.bottom, TextAxisType.RIGHT_BOTTOM);
        }
        if (isVisible()) {
            RectF e = ChartDrawer.drawAlignedText(canvas, getTitle(), dpToPx(11), Color.WHITE, startX, startY, axisType);
            startX = e.right + dpToPx(10);
        }

        int idx = end;
        if (selecting) {
            idx = getSelectedIndex();
            // With the cross on the left half, the values move to the right edge, right-aligned,
            // away from the line.
            if (getCrossX() < displayRect.centerX()) {
                axisType = TextAxisType.RIGHT_CENTER;
                startX = displayRect.right;
            }
            drawCrossLine(canvas, displayRect, 0xFF888A8D);
        }
        // idx is the last visible index unless a selection is active.
        labelTexts[2] = formatTitleValue(" LOWER: ", bollValues[0][idx]);
        labelTexts[1] = formatTitleValue(" MID: ", bollValues[1][idx]);
        labelTexts[0] = formatTitleValue(" UPPER: ", bollValues[2][idx]);
        ChartDrawer.drawColoredText(canvas, startX, startY, labelTexts, labelColors, dpToPx(11), axisType);

        if (fitsRect(displayRect)) return;

        // save/restore undoes the offset translate and clip so the next panel draws unshifted.
        canvas.save();
        applyOffset(canvas, mainRect, data);
        // 0.7 is the candle body width as a fraction of the slot, matching the 0.7 used for the
        // cross x in updateAndDraw.
        ChartDrawer.drawCandles(canvas, dataList, start, end, getUnitWidth(), min, max, 0.7f, mainRect);
        ChartDrawer.drawLinesFiltered(canvas,
                bollValues, mainRect, start, end,
                getUnitWidth(), min, max,
                bandColors, dpToPx(0.7f), false, getDecimals());
        drawPoints(canvas, mainRect, getUnitWidth(), start, min, max);
        canvas.restore();
    }

    public List<Pair<Integer, Double>> getPoints(int type, KLineSeries data) {
        if (!ensureBollValues(data)) return Collections.emptyList();
        int start = data.startIndex;
        int end = data.endIndex;
        DipTracker dt = new DipTracker();
        // Mode 104 pairs each visible index's high with the upper band, and 105 pairs the lower
        // band with the low; the order of the two values is what DipTracker receives. Any other
        // mode gives no points.
        if (type == 104) {
            dt.reset();
            for (int j = start; j <= end; j++) {
                double boll = bollValues[2][j];
                KLineEntity d = (KLineEntity) data.getItem(j);
                dt.track(j, d.highest, boll);
            }
            return dt.getPairs();
        } else if (type == 105) {
            dt.reset();
            for (int j = start; j <= end; j++) {
                double boll = bollValues[0][j];
                KLineEntity d = (KLineEntity) data.getItem(j);
                dt.track(j, boll, d.lowest);
            }
            return dt.getPairs();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public String formatTitleValue(String l, double v) {
        // An exact zero shows as "--"; Double.compare treats -0.0 as different from zero, so -0.0
        // still formats as a number.
        if (Double.compare(v, 0) == 0) {
            v = Double.NaN;
        }
        return super.formatTitleValue(l, v);
    }

    @Override
    public void reset() {
        super.reset();
        // Forces the next draw to fetch the band arrays again.
        bollValues = null;
    }
}
