/*
 * Draws a financial comparison chart in one custom View: a filled close-price trend area, one bar
 * per data point with value labels, x-axis labels beneath, and a yellow comparison line with a
 * percentage scale on the right. onSizeChanged fixes the plot rectangle and five evenly spaced y
 * ticks. onDraw then rebuilds the bar x positions, finds the bar where the close-price line
 * starts, and runs the draw steps in a fixed order, so later steps paint over earlier ones. Every
 * step shares one TextPaint and one Path, so each step resets them before use, and a ValueAnimator
 * grows the bars over 500 ms.
 */
package com.zenbedex.widget.graph.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.entity.FinanceCmpEntity;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.helper.TextRenderer;
import com.zenbedex.widget.graph.library.view.SuperRect;

import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinanceGraph extends View {

    private final TextPaint textPaint = new TextPaint();
    private final Path linePath = new Path();

    /**
     * Plot area: the view bounds inside padding, minus bottomMargin for the x labels. Its scale
     * field holds one seventh of the width and is kept free at the right, so bars, the close line
     * and the baseline all end at right - scale.
     */
    private final SuperRect plotRect = new SuperRect();
    /**
     * Index of the bar where the close-price line starts, set by updateHighlightIndex on every
     * draw; it stays 0 when no date matches.
     */
    private int dateIndex;

    /**
     * Half a bar's width (4dp), so each bar is 8dp wide and centred on its x position.
     */
    private final float barHalfWidth;

    /**
     * Cached vertical gradient for the area under the close line; onSizeChanged clears it so it is
     * rebuilt for the new height.
     */
    private LinearGradient fillGradient;
    /**
     * Only the side away from the zero line gets this gap: the top for all-positive data, the
     * bottom for all-negative data, and both when hasSign is true.
     */
    private final float horizontalPadding;  // 柱状图上下方向的留白

    /**
     * 横坐标文本及数字的字体大小
     */
    private final int smallTextSize;

    private final int axisTextSize;     // 数字标签文本大小

    private final int fillEndColor;
    private final int lineColor;
    private final int textColor;

    private final int compareColor;        // 与股票的比较颜色 - 黄色
    private final int compareTextColor;    // 文本颜色

    private final TextRenderer labelRenderer;

    /**
     * Y coordinates of five ticks from top to bottom, filled by onSizeChanged; drawCompareLine
     * labels them and maps comparison values onto them.
     */
    private final float[] yTicks = new float[5];
    /**
     * Starts empty. updateXPositions rebuilds it only when its length differs from the point
     * count, which is why setData and onSizeChanged clear it.
     */
    private float[] xPositions = new float[0];
    private final DashPathEffect dashEffect = new DashPathEffect(new float[]{10F, 5F}, 1F);

    /**
     * Current data; a fresh FinanceCmpEntity until setData replaces it.
     */
    private FinanceCmpEntity entity = new FinanceCmpEntity();
    /**
     * Bar height factor taken from the animator, from 0 to 1. It starts at 1, so bars are full
     * height when no animation has run. Bar labels stay hidden while it is below 0.3.
     */
    private float animationProgress = 1.0f;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Set when the last bar's date is earlier than the first close price's date; it moves the
     * start of the close line one full bar width to the right.
     */
    private boolean lastPointPassed = false;
    /**
     * Consumed by the next onDraw, which starts the animator once and clears the flag.
     */
    private boolean needsAnimation = true;
    /**
     * Pattern used in updateHighlightIndex to parse both the close-price start date and each bar's
     * date.
     */
    String dateFormat = "yyyy";
    /**
     * Read once from the library config when the view is built; it selects two-line x labels, the
     * split comparison caption and the height of bottomMargin.
     */
    private boolean twoLineLabels = GraphLibrary.INSTANCE.getConfig().isTwoLineLabels();  // 是否两行标签
    /**
     * Declared after twoLineLabels because field initialisers run in declaration order; placed
     * above it, this would always see false.
     */
    private final float bottomMargin = dpToPx(twoLineLabels ? 35f : 25f);      // 下方 X 坐标轴的高度

    public FinanceGraph(Context context) {
        this(context, null);
    }

    public FinanceGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinanceGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fillEndColor = ContextCompat.getColor(context, R.color.blue_25);
        lineColor = ContextCompat.getColor(context, R.color.blue_color_60);
        textColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        compareColor = ContextCompat.getColor(context, R.color.contest_yellow);
        compareTextColor = ContextCompat.getColor(context, R.color.white_color_50_no_alpha);

        barHalfWidth = dpToPx(4f);
        horizontalPadding = dpToPx(20f);

        smallTextSize = dpToPx(10f);
        axisTextSize = dpToPx(11f);

        labelRenderer = new TextRenderer(context);

        animator.setDuration(500L);
        // Each animation frame stores the new progress and calls invalidate, so onDraw runs again
        // with taller bars.
        animator.addUpdateListener(animation -> {
            animationProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Recomputes the layout for the new size: the plot rectangle, the five y ticks and the width
     * kept free on the right. It clears the cached x positions and gradient so the next draw
     * rebuilds them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final float x0 = getPaddingLeft(); //x坐标
        float y0 = getPaddingTop(); // y坐标
        final int yTextSpace = dpToPx(10);      // 10dp 的文本间距
        final float x1 = w - getPaddingRight(); // right x坐标
        float y1 = h - getPaddingBottom() - bottomMargin;

        plotRect.set(x0, y0, x1, y1);

        // Ticks start half a text gap below the top and span the height minus two gaps, so the
        // last tick sits 1.5 gaps above the bottom. Example: height 210px and gap 10px give ySpace
        // (210 - 20) / 4 = 47.5, with ticks at top + 5, 52.5, 100, 147.5 and 195.
        y0 = y0 + yTextSpace * .5f;
        final float ySpace = (plotRect.height() - yTextSpace * 2f) / (yTicks.length - 1);
        for (int i = 0; i < yTicks.length; i++) {
            yTicks[i] = y0 + ySpace * i;
        }

        // For example, a 700px-wide plot keeps 100px free at the right.
        plotRect.scale = plotRect.width() * (1 / 7f);
        xPositions = new float[0];
        fillGradient = null;
    }

    /**
     * Comparison value for each tick, stepping evenly from maxCmpValue at the top tick to
     * minCmpValue at the bottom tick. Example: max 10 and min -10 give 10, 5, 0, -5, -10.
     */
    public float[] getYCmpValue() {
        final float[] cmp = new float[yTicks.length];
        final float cmpGap = (entity.maxCmpValue - entity.minCmpValue) / (yTicks.length - 1);
        for (int i = 0; i < cmp.length; i++) {
            cmp[i] = entity.maxCmpValue - cmpGap * i;
        }

        return cmp;
    }

    /**
     * Gives each point an equal slot between left and right - scale and puts the bar at the slot
     * centre. It skips the work when the array length already matches the point count; with no
     * points both lengths are zero, so it returns before index 0 is touched. Example: left 0,
     * usable width 600 and 6 points give slots of 100 and centres 50, 150, … 550.
     */
    private void updateXPositions() {
        final List<FinanceCmpEntity.PricePoint> data = entity.pointList;
        if (xPositions.length == data.size()) {
            return;
        }

        xPositions = new float[data.size()];

        final float x0 = plotRect.left;
        final float x1 = plotRect.right - plotRect.scale;

        final float width = x1 - x0;
        final float xSpace = width / xPositions.length;

        xPositions[0] = x0 + xSpace / 2;
        for (int i = 1; i < xPositions.length; i++) {
            xPositions[i] = xPositions[0] + xSpace * i;
        }
    }

    // 绘制收盘价趋势线
    private void drawClosePriceArea(final Canvas canvas) {

        // Plots close prices as evenly spaced points from the start bar to right - scale, scaled
        // so maxClosePrice reaches the plot top and zero sits at the bottom. It strokes the line,
        // then closes the path down to the bottom edge and fills it with the gradient at low
        // alpha.
        final List<FinanceCmpEntity.ClosePrice> data = entity.closePriceList;
        // At least two prices are needed, because the spacing below divides by size - 1.
        if (data.size() < 2) {
            return;
        }

        linePath.reset();

        // 设置基本的Paint
        textPaint.reset();
        textPaint.setStrokeWidth(2);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        final float y0 = plotRect.bottom;
        // The line starts at the bar matched by updateHighlightIndex. When the last bar is older
        // than the first close price, it starts one full bar width to its right. With no bars it
        // starts at the left edge.
        final float x0 = xPositions.length == 0 ? plotRect.left
                : xPositions[dateIndex] + (lastPointPassed ? barHalfWidth * 2f : 0f);
        final float x1 = plotRect.right - plotRect.scale;

        final int size = data.size();
        // Example: x0 100, x1 500 and 5 prices give xSpace 100, so points fall at 100, 200, … 500.
        // With plot height 200 and a maximum price of 50, a price of 25 lands 100px above the
        // bottom.
        final float xSpace = (x1 - x0) / (size - 1);
        final float scaleY = plotRect.height() / entity.maxClosePrice;

        for (int i = 0; i < size; i++) {
            final float x = x0 + xSpace * i;
            final float y = y0 - data.get(i).price * scaleY;

            // The first point starts the path and each later point extends it.
            if (linePath.isEmpty()) {
                linePath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
            }

        }

        // 绘制趋势线
        textPaint.setColor(lineColor);
        canvas.drawPath(linePath, textPaint);

        // Closing the path down to the bottom turns the line into a fillable area. This happens
        // after the stroke, so the two vertical edges are never stroked.
        linePath.lineTo(x1, plotRect.bottom);
        linePath.lineTo(x0, plotRect.bottom);
        linePath.close();

        // Built once per size and then reused until the size changes.
        if(fillGradient == null){
            // 绘制 Path 填充色
            fillGradient = new LinearGradient(x0, plotRect.top, x0, plotRect.bottom, textColor, fillEndColor, Shader.TileMode.CLAMP);
        }

        // The paint alpha scales the gradient's colours, which makes the fill faint.
        textPaint.setAlpha(25);
        textPaint.setShader(fillGradient);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(linePath, textPaint);
    }

    /**
     * Draws one bar per point, rising above or hanging below a zero line, after drawing the dashed
     * baseline at that line. When hasSign is true, the range from maxValue to minValue fills the
     * padded height. Otherwise the larger magnitude fills it, and the zero line sits at the bottom
     * for positive maxValue or at the top for other data.
     */
    private void drawBars(final Canvas canvas) {

        final List<FinanceCmpEntity.PricePoint> data = entity.pointList;
        if (data.isEmpty()) {  // 判断数据是否为空
            return;
        }

        float y0;
        float y1;
        float scale;

        final boolean hasSign = entity.hasSign();

        if (hasSign) {  // 带有正负
            y0 = plotRect.top + horizontalPadding;
            y1 = plotRect.bottom - horizontalPadding;
        } else {
            if (entity.maxValue > 0) {  // 全是正数
                y0 = plotRect.top + horizontalPadding;  // 给上方 20dp 的边距
                y1 = plotRect.bottom;
            } else {  // 全是负数
                y0 = plotRect.top;
                y1 = plotRect.bottom - horizontalPadding;
            }
        }

        final float ySpace = y1 - y0;   // 坐标轴的高度

        // Example: top 0, bottom 240 and padding 20 leave 200px; with max 5 and min -3 the scale
        // is 25px per unit, and zero lands at 20 + 125 = 145, so a value of -3 reaches down to
        // 220.
        if (hasSign) {
            scale = ySpace / Math.abs(entity.maxValue - entity.minValue);
            y0 += (scale * entity.maxValue);  // 设置原点的坐标
        } else {
            scale = ySpace / Math.max(Math.abs(entity.maxValue), Math.abs(entity.minValue));

            if (entity.maxValue > 0) {  // 全是正数，原点在下方
                y0 = y1;
            }
        }

        // 将原点作为参考线 或者以上方作为参考线
        drawBaseline(canvas, y0);

        // 绘制主体内容前，先把画笔恢复默认值，否则颜色会乱
        textPaint.reset();
        textPaint.setAntiAlias(true);  // 设置抗锯齿
        textPaint.setTextSize(dpToPx(12f));
        textPaint.setColor(textColor);

        for (int i = 0; i < xPositions.length && i < data.size(); i++) {
            final float x = xPositions[i];
            final float rawValue = data.get(i).value;    // 股票涨幅

            // 获取 y 方向差值，表示数据信息
            final float value = Math.abs(rawValue) * scale * animationProgress;

            if (rawValue > 0) {
                y1 = y0 - value;
            } else {
                y1 = y0 + value;
            }

            final float top;
            final float bottom;

            // Orders the two ends so that top is always the smaller y.
            if (y1 < y0) {  // 若 y1 比 0 点坐标还要小，则上边为 y1
                top = y1;
                bottom = y0;
            } else {  // 若 y1 比 0 点坐标大或相同，则上边为 y0
                top = y0;
                bottom = y1;
            }

            // 左 上 右 下
            canvas.drawRect(x - barHalfWidth, top, x + barHalfWidth, bottom, textPaint);
        }
    }

    // 绘制柱状图上的数字
    private void drawBarLabels(final Canvas canvas) {

        // Repeats drawBars' zero line and scale, so each label sits at its bar's animated tip, y1.
        final List<FinanceCmpEntity.PricePoint> data = entity.pointList;
        if (data.isEmpty()) {  // 判断数据是否为空
            return;
        }

        if (animationProgress < 0.3) {  // 增加阈值进行判断，让数字能延迟显示
            return;
        }

        float y0;       // 原点坐标
        float y1;
        float scale;    // 缩放比例

        final boolean hasSign = entity.hasSign();
        if (hasSign) {  // 带有正负
            y0 = plotRect.top + horizontalPadding;
            y1 = plotRect.bottom - horizontalPadding;
        } else {
            if (entity.maxValue > 0) {  // 全是正数
                y0 = plotRect.top + horizontalPadding;  // 给上方 20dp 的边距
                y1 = plotRect.bottom;
            } else {  // 全是负数
                y0 = plotRect.top;
                y1 = plotRect.bottom - horizontalPadding;
            }
        }

        final float ySpace = y1 - y0;   // 坐标轴的高度

        if (hasSign) {
            scale = ySpace / Math.abs(entity.maxValue - entity.minValue);
            y0 += (scale * entity.maxValue);
        } else {
            scale = ySpace / Math.max(Math.abs(entity.maxValue), Math.abs(entity.minValue));

            if (entity.maxValue > 0) {  // 全是正数，原点在下方
                y0 = y1;
            }
        }

        // 绘制主体内容前，先把画笔恢复默认值，否则颜色会乱
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(12f));
        textPaint.setColor(textColor);

        for (int i = 0; i < xPositions.length && i < data.size(); i++) {
            final float x = xPositions[i];
            final float rawValue = data.get(i).value;    // 股票涨幅

            // 获取 y 方向差值，表示数据信息
            final float value = Math.abs(rawValue) * scale * animationProgress;

            if (rawValue > 0) {
                y1 = y0 - value;
            } else {
                y1 = y0 + value;
            }

            // 保留两位小数
            final String txtValue = String.format(Locale.getDefault(), "%.2f", rawValue);
            final TextAxisType textAxisType;

            // 根据柱体方向决定数字显示在柱端的上方或下方
            if (y1 < y0) {
                textAxisType = TextAxisType.CENTER_BOTTOM;
            } else if (y1 > y0) {
                textAxisType = TextAxisType.CENTER_TOP;
            } else {
                // A bar of zero height takes its label side from the data: above it for positive
                // maxValue, below it for other data.
                if (entity.maxValue > 0) {
                    textAxisType = TextAxisType.CENTER_BOTTOM;
                } else {
                    textAxisType = TextAxisType.CENTER_TOP;
                }
            }

            labelRenderer.drawAlignedTextOffset(canvas, txtValue, axisTextSize, textColor, x, y1, textAxisType, dpToPx(5f));
        }
    }

    /**
     * Finds the bar whose date equals the first close price's date, so the close line starts over
     * that bar. It cuts the first close price's index with substringRange(0, 4) and parses that
     * and each bar's color value with dateFormat, skipping null points and unparsable dates. The
     * first exact match wins. If nothing matches and the last bar is earlier, the last bar is
     * chosen and lastPointPassed is set; otherwise the reset values stay.
     */
    private void updateHighlightIndex() {
        // Reset on every call, so a match from earlier data never carries over.
        dateIndex = 0;
        lastPointPassed = false;

        final List<FinanceCmpEntity.ClosePrice> timeData = entity.closePriceList;
        final List<FinanceCmpEntity.PricePoint> data = entity.pointList;

        if (timeData.isEmpty() || data.isEmpty()) {
            return;
        }

        final String  endDate = StringUtils.substringRange(String.valueOf(timeData.get(0).index), 0, 4, "");
        final Date top = DateUtils.parseDate(endDate, dateFormat);
        final int len = data.size();

        Date other;
        for (int i = 0; i < len; i++) {
            final FinanceCmpEntity.PricePoint point = data.get(i);
            if (point == null) {
                continue;
            }

            other = DateUtils.parseDate(String.valueOf(point.color), dateFormat);
            if (other == null) {
                continue;
            }

            if (other.equals(top)) {
                dateIndex = i;
                return;
            } else if (i == len - 1 && top != null && other.before(top)) {
                // 当循环至最后一个点时，且最后一个点的日期早于收盘价的起始日期
                lastPointPassed = true;
                dateIndex = i;
            }
        }
    }

    // 绘制对比黄线
    private void drawCompareLine(final Canvas canvas) {
        // Draws the percentage scale at each tick, then a dot for each highlighted point at its
        // comparison value, then the caption at the bottom right. Two dots are joined only when
        // their indices are adjacent.
        linePath.reset();

        // 绘制主体内容前，先把画笔恢复默认值，否则颜色会乱
        textPaint.reset();
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);  // 抗锯齿
        textPaint.setColor(compareColor);

        final List<FinanceCmpEntity.PricePoint> data = entity.pointList;
        final float y0 = yTicks[0];
        // Pixels per comparison unit, with maxCmpValue mapped to the first tick. Example: ticks
        // from 5 to 195 and a range of 10 to -10 give 9.5px per unit, so a value of 0 falls at 5 +
        // 95 = 100.
        final float yGap = (yTicks[yTicks.length - 1] - y0) / (entity.maxCmpValue - entity.minCmpValue);
        final float[] cmpValues = getYCmpValue();

        for (int i = 0; i < yTicks.length; i++) {
            final String txtValue = String.format(Locale.getDefault(), "%.2f%%", cmpValues[i]);
            labelRenderer.drawAlignedTextOffset(canvas, txtValue, smallTextSize, compareTextColor, plotRect.right, yTicks[i], TextAxisType.RIGHT_CENTER,  dpToPx(2f));
        }

        // -100 stands for no earlier highlighted point, so the first dot never connects, and any
        // gap in highlighting breaks the line.
        int lastIndex = -100;
        float lastY = 0f;
        for (int i = 0; i < xPositions.length && i < data.size(); i++) {
            final float x = xPositions[i];
            final FinanceCmpEntity.PricePoint point = data.get(i);
            if (point.highlighted) {
                float y = y0 + yGap * (entity.maxCmpValue - point.cmpValue);
                canvas.drawCircle(x, y, dpToPx(3f), textPaint);

                if(i - lastIndex == 1){
                    // 绘制直线
                    canvas.drawLine(x, y, xPositions[lastIndex], lastY, textPaint);
                }

                lastIndex = i;
                lastY = y;
            }
        }

        // 绘制对比说明文字
        final String sameAs = getResources().getString(R.string.the_same_compare);
        // In two-line mode the caption is split at index 5, and the second part is drawn under the
        // first, anchored to the bounds returned for the first line.
        if(twoLineLabels){
            // 第一行
            RectF outRect = labelRenderer.drawAlignedTextOffset(canvas, StringUtils.substringRange(sameAs, 0, 5, ""), smallTextSize, compareTextColor, plotRect.right, plotRect.bottom, TextAxisType.RIGHT_TOP,  dpToPx(5f));
            // 第二行
            labelRenderer.drawAlignedTextOffset(canvas, StringUtils.substringFrom(sameAs, 5, ""), smallTextSize, compareTextColor, outRect.right, outRect.bottom, TextAxisType.RIGHT_TOP,  dpToPx(1f));
        } else {
            labelRenderer.drawAlignedTextOffset(canvas, sameAs, smallTextSize, compareTextColor, plotRect.right, plotRect.bottom, TextAxisType.RIGHT_TOP,  dpToPx(5f));
        }
    }

    /**
     * Labels each bar under the plot. In two-line mode the first line is point.color cut with
     * substringRange(0, 4), and the second is label from that cut's length onward; otherwise the
     * full label is drawn on one line.
     */
    private void drawXLabels(final Canvas canvas) {
        final List<FinanceCmpEntity.PricePoint> data = entity.pointList;
        for (int i = 0; i < xPositions.length; i++) {
            if (i >= data.size()) {
                break;
            }

            final FinanceCmpEntity.PricePoint point = data.get(i);

            final float x = xPositions[i];
            final String label = point.label;

            // 放置两行的标签值
            final String time = String.valueOf(point.color);
            final String date = StringUtils.substringRange(time, 0, 4, time);
            final String hourMinute = StringUtils.substringFrom(label, date.length(), "");

            if(twoLineLabels) {
                // 第一行
                RectF outRect = labelRenderer.drawAlignedTextOffset(canvas, date, smallTextSize, compareTextColor, x, plotRect.bottom, TextAxisType.CENTER_TOP, dpToPx(5f));
                // 第二行
                labelRenderer.drawAlignedTextOffset(canvas, hourMinute, smallTextSize, compareTextColor, x, outRect.bottom, TextAxisType.CENTER_TOP, dpToPx(2f));
            } else {
                // X label - 一行
                labelRenderer.drawAlignedTextOffset(canvas, label, smallTextSize, compareTextColor, x, plotRect.bottom, TextAxisType.CENTER_TOP, dpToPx(5f));

            }
        }
    }

    // 绘制坐标轴
    private void drawBaseline(final Canvas canvas, final float y) {
        // Draws a dashed, translucent white line at height y from the left edge to right - scale;
        // drawBars passes its zero line here.
        textPaint.reset();
        textPaint.setAntiAlias(true);  // 抗锯齿
        textPaint.setColor(Color.WHITE);
        // Alpha 51 of 255 is about 20% opacity. It comes after setColor because setColor also
        // replaces the alpha.
        textPaint.setAlpha(51);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setPathEffect(dashEffect);

        linePath.reset();
        linePath.moveTo(plotRect.left, y);

        final float x1 = plotRect.right - plotRect.scale;
        linePath.lineTo(x1, y);

        canvas.drawPath(linePath, textPaint);
    }

    /**
     * Starts the animator on the first draw after setData asks for it, and returns early for a
     * null entity or when both lists are empty. Otherwise it refreshes the bar positions and the
     * start bar first, because drawClosePriceArea reads both.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (needsAnimation) {
            needsAnimation = false;
            animator.start();
        }

        if (entity == null || (entity.closePriceList.isEmpty() && entity.pointList.isEmpty())) {
            return;
        }

        updateXPositions();
        updateHighlightIndex();

        // 绘制收盘价趋势线
        drawClosePriceArea(canvas);

        // 绘制横坐标文本
        drawXLabels(canvas);

        // 绘制收益率柱状图
        drawBars(canvas);

        // 绘制基准收益率对比趋势线
        drawCompareLine(canvas);

        // 绘制收益率柱状图上的标注数字
        drawBarLabels(canvas);

    }

    /**
     * Replaces the data and empties xPositions, so the next draw respaces the bars even when the
     * point count is unchanged. A true needsAnimation makes the next draw restart the grow
     * animation.
     */
    public void setData(final FinanceCmpEntity entity, boolean needsAnimation) {
        this.entity = entity;
        this.needsAnimation = needsAnimation;
        xPositions = new float[0];
        invalidate();
    }

    /**
     * Converts dp to pixels for this display and rounds to the nearest int by adding 0.5 before
     * truncating. Example: 4dp at density 2.625 gives 10.5 + 0.5, which becomes 11.
     */
    private int dpToPx(float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5f);
    }
}
