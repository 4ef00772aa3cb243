/*
 * Draws a KDJ panel: the title and the K, D and J values at the top, then the three lines and any
 * marker circles scaled to the lines' own range, without candles. Values are cached from
 * series.kdjValues() until reset or a length mismatch. draw depends on the unit width, selected
 * index and cross x set by the base updateAndDraw. Modes 100, 101, 106 and 107 feed DipTracker to
 * build marker pairs, which draw stores in dataPoints.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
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

public class KdjIndicator extends BaseIndicator {

    private final int[] lineColors;

    private final String[] labelTexts;

    private double[][] kdjValues;

    private final RectF mainRect;

    {
        mainRect = new RectF();
        // One colour per row, used both for the lines and for the K, D, J labels, which are stored
        // in the same row order.
        lineColors = new int[]{0xFFF6A650, 0xFF499EF0, 0xFFD667CD};
        labelTexts = new String[3];
    }

    public KdjIndicator(TextPaint paint) {
        super(paint);
    }

    private boolean ensureKdjValues(KLineSeries series) {
        // Compares the length of row 0 with series.size(), so a cached array must have at least
        // one row; only a null result counts as missing.
        if (kdjValues == null || kdjValues[0].length != series.size()) {
            this.kdjValues = series.kdjValues();
        }
        return kdjValues != null;
    }

    public String getTitle() {
        int[] ranges = DisplaySettings.getInstance().sortedRanges(5);
        return String.format("KDJ (%s,%s,%s)", ranges[0], ranges[1], ranges[2]);
    }

    @Override
    void draw(Canvas canvas, SuperRect displayRect, KLineSeries data, boolean selecting) {
        if (!ensureKdjValues(data)) return;
        dataPoints = getPoints(displayMode, data);
        int start = data.startIndex;
        int end = data.endIndex;
        // Unlike BOLL, the range comes only from the KDJ rows and not from prices; its ends also
        // become the side labels when there is no room.
        double[] kdjRange = ChartDrawer.computeSeriesRange(kdjValues, start, end);
        RectF titleRect = drawTitle(canvas, " KDJ ", displayRect);
        float titleHeight = titleRect.height();
        float offset = dpToPx(2);
        float unitHeight = titleHeight + offset;

        mainRect.set(displayRect);
        // The title height plus 2 dp becomes the rect's limit, which hasRoomFor and fitsRect test
        // against.
        displayRect.setLimit(unitHeight);
        mainRect.top = titleRect.bottom + offset;

        float startX = titleRect.right + dpToPx(10);
        float startY = titleRect.centerY();
        TextAxisType axisType = TextAxisType.LEFT_CENTER;
        if (!hasRoomFor(displayRect)) {
            ChartDrawer.drawAlignedText(canvas, formatNumber(kdjRange[1]), dpToPx(11), Integer.MAX_VALUE, displayRect.left - dpToPx(3), titleRect.bottom, TextAxisType.RIGHT_TOP);
            ChartDrawer.drawAlignedText(canvas, formatNumber(kdjRange[0]), dpToPx(11), Integer.MAX_VALUE, displayRect.left - dpToPx(3), displayRect.bottom, TextAxisType.RIGHT_BOTTOM);
        }
        if (isVisible()) {
            RectF e = ChartDrawer.drawAlignedText(canvas, getTitle(), dpToPx(11), Color.WHITE, startX, startY, axisType);
            startX = e.right + dpToPx(10);
        }

        int idx = end;
        if (selecting) {
            idx = getSelectedIndex();
            // With the cross on the left half, the values are right-aligned at the right edge.
            if (getCrossX() < displayRect.centerX()) {
                axisType = TextAxisType.RIGHT_CENTER;
                startX = displayRect.right;
            }
            drawCrossLine(canvas, displayRect, 0xFF888A8D);
        }
        labelTexts[0] = formatTitleValue(" K: ", kdjValues[0][idx]);
        labelTexts[1] = formatTitleValue(" D: ", kdjValues[1][idx]);
        labelTexts[2] = formatTitleValue(" J: ", kdjValues[2][idx]);
        ChartDrawer.drawColoredText(canvas, startX, startY, labelTexts, lineColors, dpToPx(11), axisType);

        // Stops after the title and values, before any line is drawn.
        if (fitsRect(displayRect)) return;

        canvas.save();
        // The translate and clip from applyOffset stay inside this save/restore pair.
        applyOffset(canvas, mainRect, data);
        ChartDrawer.drawLines(canvas, kdjValues, mainRect, start, end, getUnitWidth(), kdjRange[0], kdjRange[1], lineColors, dpToPx(0.7f), getDecimals());
        drawPoints(canvas, mainRect, getUnitWidth(), start, kdjRange[0], kdjRange[1]);
        canvas.restore();
    }

    public List<Pair<Integer, Double>> getPoints(int type, KLineSeries data) {
        if (!ensureKdjValues(data)) return Collections.emptyList();
        int start = data.startIndex;
        int end = data.endIndex;
        DipTracker dt = new DipTracker();
        // Mode 100 tracks K against D and 101 swaps them; 106 compares J with the constant 100.0,
        // and 107 compares the constant 0.0 with J. Each pass covers only the visible range, and
        // any other mode gives no points.
        if (type == 100) {
            dt.reset();
            for (int j = start; j <= end; j++) {
                dt.track(j, kdjValues[0][j], kdjValues[1][j]);
            }
            return dt.getPairs();
        } else if (type == 101) {
            dt.reset();
            for (int j = start; j <= end; j++) {
                dt.track(j, kdjValues[1][j], kdjValues[0][j]);
            }
            return dt.getPairs();
        } else if (type == 106) {
            dt.reset();
            for (int j = start; j <= end; j++) {
                dt.track(j, kdjValues[2][j], 100.0);
            }
            return dt.getPairs();
        } else if (type == 107) {
            dt.reset();
            for (int j = start; j <= end; j++) {
                dt.track(j, 0.0, kdjValues[2][j]);
            }
            return dt.getPairs();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Drops the cache so the next draw or getPoints call fetches the values again.
        kdjValues = null;
    }
}
