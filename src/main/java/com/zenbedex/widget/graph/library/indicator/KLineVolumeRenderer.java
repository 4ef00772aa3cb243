/*
 * Draws the volume panel of a candlestick chart: a VOL title, the window's largest volume as a
 * label, one bar per visible item coloured by the sign of its change, and the moving-average lines
 * from KLineSeries.volumeMaValues. It also draws a legend of those averages at the crosshair item
 * or the last visible item. It reads startIndex, endIndex and maxVolume from the series, so
 * updateRange must have run first. The average rows are cached between draws and rebuilt when the
 * series size changes or after reset.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zenbedex.widget.detail.DetailHelper;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.KLineSeries;
import com.zenbedex.widget.graph.library.helper.ChartDrawer;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.helper.TextBounds;
import com.zenbedex.widget.graph.library.view.SuperRect;

import java.util.Arrays;

public class KLineVolumeRenderer extends BaseIndicator {

    private StringBuilder stringBuilder;
    private final RectF volumeRect = new RectF();
    private boolean showValue = false;
    /**
     * One colour per average row, matched by row index to the lines and the legend.
     */
    private final int[] maColors = {0xFFF6A650,
            0xFF499EF0,
            0xFFD667CD};

    private double[][] volumeMa;


    public KLineVolumeRenderer(TextPaint textPaint) {
        super(textPaint);
        this.stringBuilder = new StringBuilder();
    }

    private boolean prepareIndicators(KLineSeries kLineSeries) {
        // Only a change in row length against size() triggers recomputation. New data of the same
        // size reuses the cached rows until reset clears them.
        if (volumeMa == null || volumeMa.length == 0 || volumeMa[0].length != kLineSeries.size()) {
            volumeMa = kLineSeries.volumeMaValues();
        }
        return volumeMa != null && volumeMa.length > 0;
    }

    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }

    private int[] copyColors(int length) {
        // Arrays.copyOf truncates when there are fewer ranges and pads with 0 beyond three.
        return Arrays.copyOf(maColors, length);
    }

    @Override
    void draw(Canvas canvas, final SuperRect chartRect, KLineSeries kLineSeries, boolean showCrossLine) {
        if (!prepareIndicators(kLineSeries)) {
            return;
        }
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Integer.MAX_VALUE);

        // 定义左右边框的坐标
        int startIndex = kLineSeries.startIndex;
        int endIndex = kLineSeries.endIndex;

        String indicatorTitle = " VOL ";
        final RectF titleRect = drawTitle(canvas, indicatorTitle, chartRect);
        float indicatorLeft = titleRect.left;// 区域的左边界
        float indicatorBottom = titleRect.bottom;
        float beforePadding = dpToPx(2);
        float startX = titleRect.right + dpToPx(10);// 左侧原点坐标
        float startY = titleRect.centerY();// 标题的垂直中心

        // With showValue, the label sits below the title and pushes the plot top down by its
        // height.
        if (showValue) {
            final String label = formatValue(kLineSeries.maxVolume);
            float textSize = dpToPx(11);
            indicatorBottom = ChartDrawer.drawAlignedText(canvas, label, textSize, Integer.MAX_VALUE, titleRect.left, titleRect.bottom + dpToPx(3), TextAxisType.LEFT_TOP).bottom;
        }

        chartRect.setLimit(titleRect.height() + beforePadding);
        if (fitsRect(chartRect)) {
            return;
        }

        // 设置绘图区域
        volumeRect.set(chartRect);
        // The plot area starts below the title or value label, plus a 2 dp gap.
        volumeRect.top = indicatorBottom + beforePadding;

        if (!showValue) {
            textPaint.setTextSize(dpToPx(11));
            String valueStr = formatValue(kLineSeries.maxVolume);
            // The label is split onto two lines after the index DetailHelper.indexOfDigit returns.
            // It is drawn centred in the width measured for the unsplit text.
            int pointIndex = DetailHelper.indexOfDigit(valueStr);
            stringBuilder.setLength(0);
            stringBuilder.append(valueStr);
            if (pointIndex >= 0) {
                stringBuilder.insert(pointIndex + 1, '\n');
            }
            TextBounds textBounds = ChartDrawer.layoutTextWithOffset(valueStr, indicatorLeft, indicatorBottom - dpToPx(5), dpToPx(11), TextAxisType.RIGHT_TOP, dpToPx(-5), 0);
            StaticLayout layout = new StaticLayout(stringBuilder.toString(), textPaint, (int) textBounds.rect.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
            canvas.save();
            canvas.translate(textBounds.originX, textBounds.originY);
            layout.draw(canvas);
            canvas.restore();
        }

        canvas.save();

        // The offset applies to the bars and lines only; the legend is drawn after restore in
        // unshifted coordinates.
        applyOffset(canvas, chartRect, kLineSeries);

        final double[] range = ChartDrawer.computeSeriesRangeFiltered(volumeMa, startIndex, endIndex, true);

        // Bars and lines share one scale. Its top is the larger of the averages' upper bound and
        // the window's largest volume, so neither is drawn past the plot top.
        double maxVolume = Math.max(range[1], kLineSeries.maxVolume);
        double pixelsPerUnit = ChartDrawer.getPixelsPerUnit(volumeRect, maxVolume, 0);

        for (int index = startIndex; index <= endIndex; index++) {
            final int i = index - startIndex;
            float left = chartRect.left + getUnitWidth() * i;
            // Each bar fills 70% of a unit width, leaving a 30% gap before the next bar.
            float right = left + getUnitWidth() * (1.0f - 0.3f);

            KLineEntity entity = kLineSeries.getItem(index);
            // The colour is chosen from the sign of changeValue through ChartDrawer.computeStep.
            int ans = Double.compare(entity.changeValue, 0);
            int itemColor = ChartDrawer.computeStep(ans);
            textPaint.setColor(itemColor);

            float y = ChartDrawer.yPosition(volumeRect, entity.volume, maxVolume, pixelsPerUnit);

            canvas.drawRect(left, y, right, chartRect.bottom, textPaint);
        }
        // Setting 2 is read again so that colours and labels match the rows volumeMaValues built
        // from the same periods.
        int[] ranges = DisplaySettings.getInstance().sortedRanges(2);

        ChartDrawer.drawLines(canvas, volumeMa, volumeRect, startIndex, endIndex, getUnitWidth(), 0, maxVolume, copyColors(ranges.length), dpToPx(0.7f), getDecimals());

        canvas.restore();

        int maxWidth = (int) (volumeRect.right - startX);
        TextAxisType textAxisType = TextAxisType.LEFT_CENTER;
        if (showCrossLine) {
            drawCrossLine(canvas, chartRect, 0xFF888A8D);
            int selectedIndex = getSelectedIndex();
            float crossLineX = getCrossX();

            // When the crosshair is in the left half, the legend moves to the right edge and
            // aligns right.
            if (crossLineX < chartRect.centerX()) {
                startX = chartRect.right;
                textAxisType = TextAxisType.RIGHT_CENTER;
            }
            ChartDrawer.drawColoredTextFitted(canvas, startX, startY, formatMaLabels(ranges, selectedIndex), copyColors(ranges.length), dpToPx(11), textAxisType, maxWidth);

        } else {
            ChartDrawer.drawColoredTextFitted(canvas, startX, startY, formatMaLabels(ranges, endIndex), copyColors(ranges.length), dpToPx(11), textAxisType, maxWidth);

        }
    }

    private String[] formatMaLabels(int[] ranges, int highlightIndex) {
        final String[] values = new String[ranges.length];
        for (int i = 0; i < values.length; i++) {
            int range = ranges[i];
            // Row i pairs with ranges[i]: range 10 yields " MA10: " followed by that row's
            // formatted value at highlightIndex.
            final String valueStr = formatValue(volumeMa[i][highlightIndex]);
            values[i] = String.format(" MA%s: %s ", range, valueStr);
        }
        return values;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the cache forces the next draw to rebuild the averages.
        volumeMa = null;
    }
}
