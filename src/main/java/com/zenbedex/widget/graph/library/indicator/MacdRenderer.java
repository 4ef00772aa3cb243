/*
 * Draws the MACD panel under the main chart. It loads DIF, DEA and histogram rows from the series
 * and keeps them until reset(). The scale is symmetric about zero, from minus to plus the largest
 * absolute value in the visible range. Each draw sets the panel limit from the title height and
 * rebuilds dataPoints through getSeries using displayMode. It writes the title, the optional
 * MACD(a,b,c) label and the values at the selected or last index. When fitsRect is false, it draws
 * the histogram, the DIF and DEA lines and the points on the scrolled canvas.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.graphics.Path;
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

/**
 * Secondary-panel indicator whose cached MACD rows persist across frames until reset().
 */
public class MacdRenderer extends BaseIndicator {
    /** MACD 指标数据[0]: DIF, [1]: DEA, [2]: MACD 柱状线 */
    private double[][] macdValues;
    /** 技术指标图显示区域 */
    private final RectF chartRect = new RectF();
    /** 文本标题画笔颜色: dif, dea, macd */
    private final int[] lineColors = new int[]{0xFFF6A650, 0xFF499EF0, 0xFFD667CD};
    /** 标题文本 */
    private final String[] valueLabels = new String[3];

    public MacdRenderer(TextPaint textPaint) {
        super(textPaint);
    }

    /**
     * Caches the rows from series.macdValues() until reset() clears them. Both draw and getSeries
     * stop early when no rows are available.
     */
    private boolean ensureData(KLineSeries series) {
        // Loaded only when nothing is cached, unlike the MA cache in the main chart, so a changed
        // series needs reset() to be seen here.
        if (macdValues == null) {
            macdValues = series.macdValues(); // 计算 macd 数据[]
        }
        return macdValues != null;
    }

    /** 创建技术指标标题 MACD(a,b,c) */
    private String buildTitle() {
        final int[] ranges = DisplaySettings.getInstance().sortedRanges(3);
        // Expects sortedRanges(3) to hold at least three values; fewer would throw an index
        // exception.
        return String.format("MACD (%s,%s,%s)", ranges[0], ranges[1], ranges[2]);
    }

    @Override void draw(Canvas canvas, SuperRect superRect, KLineSeries series, boolean isVertical) {
        if(!ensureData(series)) return;

        textPaint.reset();
        textPaint.setAntiAlias(true);

        final int startIndex = series.startIndex, endIndex = series.endIndex; // 起始索引、结束索引
        final double[] bound = ChartDrawer.computeSeriesRange(macdValues, startIndex, endIndex);
        // With a visible range of -3 to 2, maxValue becomes 3 and the axis spans -3 to 3, so zero
        // is always at the vertical middle.
        final double minValue = bound[0], maxValue = Math.max(Math.abs(bound[1]), Math.abs(minValue));

        // Recomputed on every draw so the points match the current visible indices and display
        // mode.
        dataPoints = getSeries(displayMode, series);

        // 指标名
        final RectF textRect = drawTitle(canvas, " MACD ", superRect);
        final float titleValueLeft = textRect.left, titleValueBottom = textRect.bottom;
        final float padding = dpToPx(2), offset = textRect.height();

        chartRect.set(superRect);
        chartRect.top = textRect.bottom + padding; // 设置Y轴起始
        // Reserves the title height plus padding as the panel limit, which hasRoomFor and fitsRect
        // below may depend on.
        superRect.setLimit(offset + padding); // 设置MACD显示极限区域

        float titleLeft = textRect.right + dpToPx(10);
        final float cy = textRect.centerY();
        TextAxisType textAxisType = TextAxisType.LEFT_CENTER;

        // 绘制y轴显示
        if(!hasRoomFor(superRect)) {
            // 最大值
            ChartDrawer.drawAlignedText(canvas, formatNumber(maxValue), dpToPx(11), Integer.MAX_VALUE,
                    titleValueLeft - dpToPx(3), titleValueBottom, TextAxisType.RIGHT_TOP);

            // 最小值
            ChartDrawer.drawAlignedText(canvas, formatNumber(-maxValue),
                    dpToPx(11), Integer.MAX_VALUE,
                    superRect.left - dpToPx(3), superRect.bottom,
                    TextAxisType.RIGHT_BOTTOM);
        }

        // When visible, the title is drawn and the value labels move right past it.
        if(isVisible()) {
            titleLeft = ChartDrawer.drawAlignedText(canvas, buildTitle(), dpToPx(11), -1,
                    titleLeft, cy, textAxisType).right + dpToPx(10);
        }

        // 长按显示当前数据组
        int lineOffset = endIndex;

        if(isVertical) {
            // 当前数据组索引
            lineOffset = getSelectedIndex();

            // With the crosshair on the left half, the value text is right-aligned to the panel's
            // right edge instead.
            if(getCrossX() < superRect.centerX()) {
                textAxisType = TextAxisType.RIGHT_CENTER;
                titleLeft = superRect.right;
            }
            // 绘制长按十字架
            drawCrossLine(canvas, superRect, 0xFF888A8D);
        }

        // All three rows are read at the same index, so they must be at least as long as the
        // series.
        valueLabels[0] = formatTitleValue(" DIF: ", macdValues[0][lineOffset]);
        valueLabels[1] = formatTitleValue(" DEA: ", macdValues[1][lineOffset]);
        valueLabels[2] = formatTitleValue(" MACD: ", macdValues[2][lineOffset]);

        // 绘制技术指标显示值
        ChartDrawer.drawColoredText(canvas, titleLeft, cy, valueLabels, lineColors,
                dpToPx(11), textAxisType);

        if(!fitsRect(superRect)) {
            // 计算像素单位比例
            final double ratio = ChartDrawer.getPixelsPerUnit(chartRect, maxValue, -maxValue);

            // 创建路径
            final List<Path> paths = ChartDrawer.obtainPaths(2);
            // The local macdValues below shadows the field, so inside this block it means only the
            // histogram row.
            Path difPath = paths.get(0), deaPath = paths.get(1);

            // 获取macd指标值
            final double[] difValues = macdValues[0], deaValues = macdValues[1], macdValues = this.macdValues[2];

            canvas.save();
            // Saved before the scroll offset is applied and restored after the points, so the
            // translation stays within this block.
            applyOffset(canvas, chartRect, series);

            final float unitWidth = getUnitWidth();

            // 绘制指标划线
            for (int i = startIndex; i <= endIndex; i++) {
                // Bars whose DIF is NaN are skipped, which leaves gaps in the bars and joins the
                // lines across them.
                final float cx = ChartDrawer.xPosition(chartRect, unitWidth, i, startIndex);
                final double difValue = difValues[i];

                // 无效值, 不绘图
                if (!Double.isNaN(difValue)) {
                    // The DIF and DEA y values are bottom - (maxValue + v) * ratio, which maps
                    // -maxValue to the bottom edge and +maxValue to the top.
                    final double deaValue = deaValues[i], macdValue = macdValues[i];
                    textPaint.setColor(ChartDrawer.computeStep(Double.compare(macdValue, 0)));

                    // 绘制macd柱状图
                    final float macdHeight = ChartDrawer.yPosition(chartRect, macdValue, maxValue, ratio);
                    float bottomY = macdHeight;
                    float topY = ChartDrawer.yPosition(chartRect, 0, maxValue, ratio);
                    // Swaps the ends so topY <= bottomY; a positive histogram value has a smaller
                    // y than the zero line.
                    if(macdHeight <= topY) {
                        bottomY = topY;
                        topY = macdHeight;
                    }

                    // Bars are 0.3 unit wide, starting at the bar's left x.
                    canvas.drawRect(cx, topY, cx + 0.3f * unitWidth, bottomY, textPaint);

                    // 绘制dif 功能线
                    ChartDrawer.appendPathPoint(difPath, cx, (float) (chartRect.bottom - (maxValue + difValue) * ratio));

                    // 绘制dea功能线
                    ChartDrawer.appendPathPoint(deaPath, cx, (float) (chartRect.bottom - (maxValue + deaValue) * ratio));
                }
            }

            ChartDrawer.drawPathStroke(canvas, difPath, lineColors[0], dpToPx(0.7f));
            ChartDrawer.drawPathStroke(canvas, deaPath, lineColors[1], dpToPx(0.7f));
            // Markers use the same symmetric range as the lines so they line up with them.
            drawPoints(canvas, chartRect, unitWidth, startIndex, -maxValue, maxValue);
            canvas.restore();
        }
    }

    /**
     * For states 100 to 103, feeds each visible index into a new DipTracker with a value pair:
     * (DIF, DEA), (DEA, DIF), (histogram, 0) and (0, histogram). The tracker's pairs are returned;
     * any other state gives an empty list.
     */
    public List<Pair<Integer, Double>> getSeries(int state, KLineSeries series) {
        // 获取 指标数据
        if(!ensureData(series)) return Collections.emptyList();

        // l is advanced by the loops, so each branch walks startIndex through endIndex once.
        int l = series.startIndex, r = series.endIndex;

        // 跟进指定的状态获取
        final DipTracker tracker = new DipTracker();

        switch (state) {
            case 100:
                tracker.reset();
                while (l <= r) {
                    final double[][] d = macdValues;
                    tracker.track(l, d[0][l], d[1][l]);
                    l++;
                }

                return tracker.getPairs();
            case 101:
                tracker.reset();
                while (l <= r) {
                    final double[][] d = macdValues;
                    final double dea = d[1][l];
                    tracker.track(l, dea, d[0][l]);
                    l++;
                }

                return tracker.getPairs();
            case 102:
                tracker.reset();
                while (l <= r) {
                    final double[][] d = macdValues;
                    tracker.track(l, d[2][l], 0);
                    l++;
                }

                return tracker.getPairs();
            case 103:
                tracker.reset();
                while (l <= r) {
                    final double[][] d = macdValues;
                    tracker.track(l, 0, d[2][l]);
                    l++;
                }

                return tracker.getPairs();
        }

        // Other display modes produce no points.
        return Collections.emptyList();

    }

    /**
     * Clearing the cache is the only way the next draw reloads MACD rows for a changed series.
     */
    @Override public void reset() {
        super.reset();
        macdValues = null;
    }
}
