/*
 * Draws the main price chart into a SuperRect. It loads moving-average rows from the series and
 * widens the price range with them. It labels three Y-axis prices, then shifts the canvas by the
 * scroll offset. Past 190 index steps it draws only a close-price line; otherwise it draws
 * candles, MA lines, date ticks, high/low tags and circled markers. After restoring the canvas it
 * draws the title and, on long press, a crosshair with the close price and date. The MA legend
 * comes last and is skipped for long ranges. The MA rows are cached between draws until reset()
 * clears them.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.GraphLibrary;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.KLineSeries;
import com.zenbedex.widget.graph.library.helper.ChartDrawer;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.helper.TextBounds;
import com.zenbedex.widget.graph.library.view.SuperRect;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Main chart indicator; the cached MA rows and the reused rects and arrays make one instance hold
 * state across frames.
 */
public class KLineRenderer extends BaseIndicator {
    /** 周期 */
    private int period = 0;
    /** ma 指标数据 */
    private double[][] maValues;
    /** 标签背景色 */
    private final static int tagBackground = Color.parseColor("#B21A1E23");
    /** 主图显示区域 */
    private final RectF mainRect = new RectF();
    /** 文本或者标签颜色 */
    private final int[] maColors = new int[]{0xFFF6A650, 0xFF499EF0, 0xFFD667CD, 0xFFE9D050, 0xFF50D5E3};
    /** 主图纵坐标值 */
    private final double[] axisValues = new double[3];
    /**
     * Read from the GraphLibrary context once per instance, so that context must exist before the
     * renderer is built.
     */
    private final String title = GraphLibrary.INSTANCE.getContext().getString(R.string.rik);

    public KLineRenderer(TextPaint textPaint) {
        super(textPaint);
    }

    /**
     * Reloads the MA rows when none are cached or when the first row's length no longer equals
     * series.size(), e.g. after the series grows from 100 to 101 items; returning false makes draw
     * do nothing.
     */
    private boolean ensureData(KLineSeries series) {
        if(maValues == null || maValues.length == 0 || maValues[0].length != series.size()) {
            maValues = series.maValues();
        }

        return (maValues != null && maValues.length > 0);
    }

    /** 复制颜色大小指定颜色数组 */
    private int[] copyColors(int size) {
        // Arrays.copyOf truncates to size, or pads with 0 (a fully transparent color) when more
        // than the five defined colors are asked for.
        return Arrays.copyOf(maColors, size);
    }

    /**
     * Selects which branch of drawDateAxis decides where date ticks go.
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * isVertical marks the long-press state and adds the crosshair, the highlighted close and the
     * date tag; without it, the legend shows values at endIndex.
     */
    @Override void draw(Canvas canvas, SuperRect superRect, KLineSeries series, boolean isVertical) {
        if(!ensureData(series)) return;

        // The 30dp top strip and the bottom date strip are cut from mainRect only; superRect keeps
        // its full size for the title, the crosshair and date placement.
        mainRect.set(superRect);
        // The top 30dp holds the title and MA text. The bottom strip of superRect.offset plus 10dp
        // holds the date axis.
        mainRect.top = mainRect.top + dpToPx(30); // 留出indicator区域
        mainRect.bottom = mainRect.bottom - superRect.offset - dpToPx(10); // 留出date区域

        final int startIndex = series.startIndex, endIndex = series.endIndex; // 起始索引、结束索引
        final double limitLow = series.lowPrice, limitHigh = series.highPrice; // 主图中本交易数据的低、高极值

        // 【注】: 极值需要跟ma极值对比, 如果ma极值超出价格极限就用ma极值
        final double[] maValueBound = ChartDrawer.computeSeriesRange(maValues, startIndex, endIndex);
        // A zero MA minimum is treated as "no MA data" and the price low is kept; e.g. low 10 with
        // MA min 9.5 gives 9.5, but with MA min 0 it gives 10. The same rule applies to the
        // maximum on the next line.
        double minValue = (maValueBound[0] > limitLow || Double.compare(maValueBound[0], 0) == 0) ? limitLow : maValueBound[0];
        double maxValue = (maValueBound[1] < limitHigh || Double.compare(maValueBound[1], 0) == 0) ? limitHigh : maValueBound[1];

        // 绘制Y轴
        drawYAxis(canvas, minValue, maxValue, mainRect);

        // Saved before applyOffset so the scroll translation applies only to the series drawing;
        // the restore below undoes it before the title and crosshair, which use screen
        // coordinates.
        canvas.save();

        // 偏移量
        applyOffset(canvas, superRect, series); // 应用x轴偏移

        // Entities are indexed with the same absolute indices as the MA rows, from startIndex to
        // endIndex inclusive.
        final List<KLineEntity> entities = series.getItems(); // 获取 entity 数据组

        // 判断是否是分时图、长期图
        if(isLongRange(startIndex, endIndex)) {
            // 绘制收盘线
            drawCloseLine(canvas, entities, mainRect, startIndex, endIndex, getUnitWidth(), minValue, maxValue);
        }else {

            // 绘制蜡烛图
            ChartDrawer.drawCandles(canvas, entities, startIndex, endIndex, getUnitWidth(), minValue, maxValue, 0.7f, mainRect);

            // 绘制ma各日期单位划线
            ChartDrawer.drawLines(canvas, maValues, mainRect, startIndex, endIndex,
                    getUnitWidth(), minValue, maxValue,
                    copyColors(maValues.length), dpToPx(0.7f), getDecimals());

            // 绘制x轴坐标值
            drawDateAxis(canvas, superRect, series.getItems(), startIndex, endIndex);

            // 绘制最低价格、最高价格位置
            drawHighLowLabels(canvas, mainRect, series, startIndex, minValue, maxValue);

            // 绘制标记数据点
            drawMarkers(canvas, mainRect, series, getUnitWidth(), startIndex, minValue, maxValue);
        }

        // Must pair with the save above; without it the title and legend would shift with the
        // scroll offset.
        canvas.restore();

        // 显示当前指数值和日期
        float labelX = dpToPx(10);

        // Default legend anchor; a long press with the crosshair on the left half flips it to
        // RIGHT_TOP at superRect.right.
        TextAxisType textAxisType = TextAxisType.LEFT_TOP;

        // 非隐藏模式下绘制主图标题
        if (displayMode != 99) {
            // labelX grows by the title width plus 10dp so the MA legend starts after the title;
            // with displayMode 99 the title is skipped and the legend starts at 10dp.
            labelX += dpToPx(10) +
                    ChartDrawer.drawAlignedText(canvas, title, dpToPx(11), -1,
                            superRect.left + dpToPx(10), superRect.top, TextAxisType.LEFT_TOP).width();
        }

        float left = superRect.left + labelX; // 指标文本左起点
        float top = superRect.top; // 指标文本高度起点

        // 所选项
        int lineOffset = endIndex;

        // 长按后绘制
        if (isVertical) {
            // The selected index replaces endIndex for both the highlighted close and the legend
            // values.
            lineOffset = getSelectedIndex();

            // 十字线在左半侧时文本绘制在右侧
            if(getCrossX() < superRect.centerX()) {
                textAxisType = TextAxisType.RIGHT_TOP;
                left = superRect.right;
                top = superRect.top;
            }

            // The horizontal close line and the price and date tags are drawn after this, so they
            // cover the crosshair.
            drawCrossLine(canvas, superRect, 0xFF888A8D);

            // 高亮当前数据项, 横线
            final KLineEntity entity = series.getItem(lineOffset);
            // 计算像素单位比例
            final double ratio = ChartDrawer.getPixelsPerUnit(mainRect, maxValue, minValue);
            // Reuses the min/max that drew the candles, so the line meets the selected candle's
            // close.
            final float y = ChartDrawer.yPosition(mainRect, entity.close, maxValue, ratio);
            ChartDrawer.drawSegment(canvas, mainRect.left, y, mainRect.right, y, 0xFF888A8D);

            // 绘制当前收盘价
            final String closeValue = formatNumber(entity.close);
            // The sign of changeValue (-1, 0 or 1) chooses the tag's text color.
            final int changeColor = ChartDrawer.computeStep(Double.compare(entity.changeValue, 0));
            // With no left gutter the tag starts inside the chart at its left edge; otherwise it
            // is right-aligned so it ends at mainRect.left.
            final TextAxisType closePriceAlign = (mainRect.left == 0) ? TextAxisType.LEFT_CENTER : TextAxisType.RIGHT_CENTER;
            final TextBounds closePriceBounds = ChartDrawer.layoutText(closeValue, mainRect.left, y, dpToPx(11), closePriceAlign);

            // 若收盘价文本越过十字线, 则向右偏移当前收盘价文本
            if (closePriceBounds.rect.right > getCrossX()) {
                // Moves the tag right by one and a half text widths when it would reach past the
                // crosshair's x.
                closePriceBounds.translate(1.5f * closePriceBounds.textWidth, 0);
            }

            // 当前收盘文本标签背景
            ChartDrawer.drawTextInBoxWithBackground(canvas, closeValue, dpToPx(11), closePriceBounds, changeColor, 0xFF888A8D, 0xFF15191F, 0);

            // 绘制当前长按项日期
            String today = entity.date;

            // 8-character dates are read as day dates and 14-character dates as timestamps; any
            // other length is shown unchanged.
            if (today.length() == 8) {
                today = DateUtils.reformatDate(today, "yyyyMMdd", "yyyy/MM/dd", "");
            } else if(today.length() == 14) {
                today = DateUtils.reformatDate(today, "yyyyMMddHHmmss", "MM/dd HH:mm", "");
            }

            // Screen x of the selected bar, measured from superRect.left without the scroll offset
            // applied above.
            final float dateX = superRect.left + (lineOffset - startIndex) * getUnitWidth();
            final TextBounds textBounds = ChartDrawer.layoutTextWithinBounds(today, dpToPx(11), dateX, superRect.bottom - superRect.offset,
                    TextAxisType.CENTER_TOP, 0, dpToPx(2), superRect);

            // 绘制日期文本背景
            ChartDrawer.drawTextInBoxWithBackground(canvas, today, dpToPx(11), textBounds, 0x99499EF0, 0xFF888A8D, 0xFF15191F, 0);
        }

        // 长期图不绘制ma文本
        if(isLongRange(startIndex, endIndex)) return;

        // 传递获取需要的ma数据
        final int[] ranges = DisplaySettings.getInstance().sortedRanges(1);

        // 最大展示可用宽度
        final int width = (int) (mainRect.width() - labelX);

        // 绘制ma文本
        ChartDrawer.drawColoredTextFitted(canvas, left, top, formatMaLabels(ranges, lineOffset), copyColors(ranges.length),
                dpToPx(11), textAxisType, width);
    }

    /**
     * Dropping the cache makes the next draw reload the MA rows from its series.
     */
    @Override public void reset() {
        super.reset();
        maValues = null;
    }

    /** 绘制Y轴坐标显示 */
    private void drawYAxis(Canvas canvas, double minValue, double maxValue, RectF rect) {
        // 计算y轴坐标间距
        final double interval = (maxValue - minValue) / 2;

        // With max 12 and min 8 the interval is 2, giving 12, 10 and 8 from top to bottom.
        for (int i = 0; i <= 2; i++) {
            axisValues[i] = maxValue - i * interval;
        }

        // A flat range gives ratio 0 instead of dividing by zero, so all three labels then sit at
        // rect.top.
        final double ratio = (Double.compare(maxValue, minValue) == 0) ? 0 : (rect.height() / (maxValue - minValue)); // 像素单位比例

        for (int i = 0; i < axisValues.length; i++) {
            final double value = axisValues[i];
            final float y = (float) (rect.top + (maxValue - value) * ratio);

            // 绘制y轴值
            ChartDrawer.drawAlignedText(canvas, formatNumber(value), dpToPx(11), Integer.MAX_VALUE,
                    rect.left, y, TextAxisType.RIGHT_BOTTOM);

            // 最底部坐标不需要绘制线
            if(i != axisValues.length - 1) {
                // Faint grid line at the top and middle values; the bottom value gets a label
                // only.
                ChartDrawer.drawSegment(canvas, rect.left, y, rect.right, y, 0x0CFFFFFF);
            }
        }
    }

    /**
     * Walks each visible bar and, depending on period, picks the bars that get a date tick. Labels
     * are then dropped when they are too close to the left edge or to the previous label, and the
     * walk ends at the first label that would cross the right edge.
     */
    private void drawDateAxis(Canvas canvas, SuperRect superRect, List<KLineEntity> entities, int startIndex, int endIndex) {
        final float unitWidth = getUnitWidth();
        // Ticks sit on the top edge of the bottom strip of height superRect.offset.
        final float cy = superRect.bottom - superRect.offset; // 边线至顶
        // Counts day changes for period 7 and is never reset within a pass.
        int week = 0;
        // temp keeps the last label text, so bars in branches that do not set it reuse the
        // previous label; lastDay tracks the day seen on the previous bar.
        String lastDay = "", temp = "";
        // Holds the right edge of the last drawn label, not a center; the 30dp spacing check uses
        // it.
        float centerX = 0;
        for(int i = startIndex; i <= endIndex; i++) {
            final float cx = superRect.left + (i - startIndex) * unitWidth;
            final KLineEntity entity = entities.get(i);
            final String date = entity.date;
            String day;
            switch (period) {
                case 0:
                case 1:
                case 2:
                    // Periods 0 to 2 tick only bars flagged isFirstMonth.
                    if(!entity.isFirstMonth) continue;
                    temp = DateUtils.reformatDate(date, "yyyyMMdd", "yyyy/MM/dd", "");
                    day = lastDay;
                    break;
                case 3: {
                    // Characters 10 to 12 of a yyyyMMddHHmmss date are the minutes; only :00 and
                    // :30 get a tick, and shorter dates keep the previous temp.
                    String h = StringUtils.substringRange(date, 10, 12, "--");
                    if(!h.equals("--")) {
                        if(!("30".equals(h) || "00".equals(h))) continue;
                        temp = DateUtils.reformatDate(date, "yyyyMMddHHmmss", "HH:mm", "");
                    }
                    day = lastDay;
                    break;
                }
                case 4:
                case 5:
                case 6:
                    // Characters 6 to 8 are the day; a tick goes on the first bar of each new day,
                    // but not on the first day seen in the pass.
                    day = StringUtils.substringRange(date, 6, 8, "--");
                    if(day.equals("--")) {
                        day = lastDay;
                        break;
                    }
                    if (TextUtils.isEmpty(lastDay) || lastDay.equals(day)) {
                        lastDay = day;
                        continue;
                    }
                    temp = DateUtils.reformatDate(date, "yyyyMMddHHmmss", "MM/dd", "");
                    break;
                case 7:
                    day = StringUtils.substringRange(date, 6, 8, "--");
                    if(day.equals("--")) {
                        day = lastDay;
                        break;
                    }
                    if(TextUtils.isEmpty(lastDay) || lastDay.equals(day)) {
                        lastDay = day;
                        continue;
                    }
                    // From the fifth day change onward, every later day change gets a tick; the
                    // first four are skipped.
                    week++;
                    if(week < 5) {
                        lastDay = day;
                        continue;
                    }
                    temp = DateUtils.reformatDate(date, "yyyyMMddHHmmss", "MM/dd", "");
                    break;
                default:
                    day = lastDay;
                    break;
            }

            // 测量时间
            final TextBounds bounds = ChartDrawer.layoutText(temp, cx, cy, dpToPx(11), TextAxisType.CENTER_TOP);

            // 矫正文本绘制, 并判断文本绘制是否有重叠处
            final RectF textRect = bounds.rect;
            // Skips labels that start within 5px of the left edge or less than 30dp after the
            // previous label's right edge; lastDay is still updated so day changes are tracked.
            if (textRect.left < superRect.left + 5 || textRect.left - centerX < dpToPx(30)) {
                lastDay = day;
                continue;
            }

            // 右侧头不做绘制
            if(textRect.right > superRect.right - 5) return;

            // 记录之前右边界坐标
            centerX = textRect.right;

            // 绘制时间画线
            ChartDrawer.drawSegment(canvas, cx, cy, cx, cy - dpToPx(6), 0x7FFFFFFF);

            // 绘制时间刻度文本
            ChartDrawer.drawAlignedText(canvas, temp, dpToPx(11), 0x99499EF0, cx, cy, TextAxisType.CENTER_TOP);

            // Updated after drawing so the next bar compares its day against this one.
            lastDay = day;
        }

    }

    /**
     * 绘制最高价与最低价位置
     */
    private void drawHighLowLabels(Canvas canvas, RectF rect, KLineSeries _series,
                                   int startIndex, double minValue, double maxValue) {
        // 计算像素单位比例
        final double ratio = ChartDrawer.calcPixelsPerUnit(rect, maxValue, minValue);

        // 价格极值
        final double lowPrice = _series.lowPrice, highPrice = _series.highPrice; // 主图中本交易数据的低、高极值

        // 蜡烛宽度的一半
        final float half = getUnitWidth() * 0.7f / 2f;

        // xPosition gives the candle's left side; adding half the 0.7-unit candle width puts the
        // tag line at the candle's center.
        final float cxHigh = ChartDrawer.xPosition(rect, getUnitWidth(), _series.highIndex, startIndex) + half;
        final float cyHigh = ChartDrawer.yPosition(rect, highPrice, maxValue, ratio);

        final float cxLow = ChartDrawer.xPosition(rect, getUnitWidth(), _series.lowIndex, startIndex) + half;
        final float cyLow = ChartDrawer.yPosition(rect, lowPrice, maxValue, ratio);

        final float padding = dpToPx(8.5f);

        TextAxisType textAxisType = TextAxisType.LEFT_BOTTOM;

        // 绘制最低价格
        final String lowStr = formatNumber(lowPrice);
        float offset = padding;
        // The label goes on the side facing the chart center so it does not run off the edge; a
        // low on the right half is right-anchored and shifted left by the padding.
        if(cxLow > rect.centerX()) {
            textAxisType = TextAxisType.RIGHT_BOTTOM;
            offset = -padding;
        }

        final TextBounds textBounds = ChartDrawer.layoutTextWithOffset(lowStr, cxLow, cyLow, dpToPx(11), textAxisType, 0, dpToPx(1));
        // After layout the tag is shifted horizontally by the padding and vertically so its bottom
        // lies on the low price's y.
        textBounds.translate(offset, cyLow - textBounds.rect.bottom);
        // 绘制最低价格指向最低价格标签直线
        ChartDrawer.drawSegment(canvas, cxLow, cyLow, textBounds.rect.right, textBounds.rect.bottom, 0xFF888A8D);
        // 绘制最低价格标签
        ChartDrawer.drawTextInBoxWithBackground(canvas, lowStr, dpToPx(11), textBounds, 0xFFFFFFFF, 0xFF888A8D, tagBackground, 0);

        // 绘制最高价格
        final String highStr = formatNumber(highPrice);
        TextAxisType textAnchor = TextAxisType.LEFT_TOP;
        offset = padding;
        // Same placement rule as for the low, but with top anchors, so the tag's top aligns with
        // the high price's y.
        if(cxHigh > rect.centerX()) {
            textAnchor = TextAxisType.RIGHT_TOP;
            offset = -padding;
        }

        final TextBounds highBounds = ChartDrawer.layoutTextWithOffset(highStr, cxHigh, cyHigh, dpToPx(11), textAnchor, 0, dpToPx(1));
        highBounds.translate(offset, cyHigh - highBounds.rect.top);
        // 绘制最高价格指向最高价格标签直线
        ChartDrawer.drawSegment(canvas, cxHigh, cyHigh, highBounds.rect.left, highBounds.rect.top, 0xFF888A8D);
        // 绘制最高价格标签
        ChartDrawer.drawTextInBoxWithBackground(canvas, highStr, dpToPx(11), highBounds, 0xFFFFFFFF, 0xFF888A8D, tagBackground, 0);
    }

    /** 绘制收盘价线 */
    private void drawCloseLine(Canvas canvas, List<KLineEntity> entities, RectF rect, int startIndex, int endIndex, float unitWidth, double minValue, double maxValue) {
        // One path from the helper pool; the loop only adds points to it.
        final List<Path> paths = ChartDrawer.obtainPaths(1);
        Path path = paths.get(0);
        // 计算像素单位比例
        final double ratio = ChartDrawer.getPixelsPerUnit(rect, maxValue, minValue);

        for (int i = startIndex; i <= endIndex; i++) {
            final float cx = ChartDrawer.xPosition(rect, unitWidth, i, startIndex);
            final double close = entities.get(i).close;

            // Bars with an invalid close are skipped, so the path joins the valid points on either
            // side.
            if(ChartDrawer.isInvalidValue(close)) continue;

            final float cy = ChartDrawer.yPosition(rect, close, maxValue, ratio);
            ChartDrawer.appendPathPoint(path, cx, cy);
        }

        // 绘制收盘价路径
        ChartDrawer.drawPathStroke(canvas, path, 0x99499EF0, dpToPx(0.7f));
    }

    /**
     * Draws a white 10dp ring at the close price of each index in dataPoints; indices outside the
     * series are skipped.
     */
    protected void drawMarkers(Canvas canvas, RectF rect, KLineSeries series,
                               float unitWidth, int startIndex, double minValue, double maxValue) {
        if(dataPoints.isEmpty()) return;

        // textPaint is shared with the base class, so it is reset and set up as a white stroke
        // before use.
        textPaint.reset();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(dpToPx(1.5f));
        textPaint.setAntiAlias(true);
        textPaint.setColor(-1);

        final double ratio = ChartDrawer.getPixelsPerUnit(rect, maxValue, minValue);

        final int maxSize = series.size();

        for (Pair<Integer, Double> pair : dataPoints) {
            final int pos = pair.first;
            // Guards series.getItem against indices that dataPoints may hold from another series
            // length.
            if(pos < 0 || pos >= maxSize) continue;

            final double value = series.getItem(pos).close;

            final float cx = ChartDrawer.xPosition(rect, unitWidth, pos, startIndex);
            final float cy = ChartDrawer.yPosition(rect, value, maxValue, ratio);
            // 绘制圆
            canvas.drawCircle(cx, cy, dpToPx(10f), textPaint);
        }
    }

    /**
     * 创建ma指标标题文本
     */
    private String[] formatMaLabels(int[] range, int lineOffset) {
        // MA row i is paired with range[i], so maValues must be in the same order as
        // sortedRanges(1). The result of formatTitleValue is used as a format string, and its %s
        // takes the range.
        final String[] labels = new String[range.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(formatTitleValue(" MA%s: ", maValues[i][lineOffset]), range[i]);
        }
        return labels;
    }

    /**
     * KLine指标中若数值为0都自动换为NaN
     */
    @Override public String formatTitleValue(String s, double value) {
        // A zero MA value usually means too few bars for that period; showing NaN avoids printing
        // a false 0.
        return super.formatTitleValue(s, (Double.compare(value, 0) == 0) ? Double.NaN : value);
    }

    /**
     * 显示数据超过190个时判定为长期图形
     */
    private boolean isLongRange(int startIndex, int endIndex) {
        // The difference excludes one endpoint, so 0..191 (192 bars) is long and 0..190 is not.
        return (endIndex - startIndex) > 190;
    }
}
