/*
 * Draws five fixed horizontal bars, stacked bottom to top from sell to buy, each with a text label
 * on its left, its value on its right, and one vertical axis line where the bars start. initialize
 * sets sizes, labels and a palette chosen by the green-up/red-down setting. onMeasure fixes the
 * content and bar-area rectangles and lays out each bar with zero width. onDraw then stretches
 * each bar to value / maxValue of the space left after the widest value text. setValues stores the
 * data and only redraws, because the measured size does not depend on it.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.util.List;

public class HorizontalBarChart extends View {

    private int barLeftOffset;
    private boolean leftAligned;
    /**
     * Content box inside the padding, set in onMeasure; the empty-state text is centred in it, and
     * its right edge bounds the bar area.
     */
    private RectF chartRect = new RectF();
    private int chartWidth;
    private int chartHeight;

    /**
     * 图表内绘制柱子的区域，从y轴到底部
     */
    private RectF barAreaRect = new RectF();

    /**
     * One rectangle per bar index, created once in initialize and changed in place by layoutBars
     * and updateBarWidths; index 0 is the bottom bar.
     */
    private SparseArray<RectF> barRects = new SparseArray<>(5);
    /**
     * 柱子的显示文字标签
     */
    private SparseArray<String> labels;
    /**
     * 柱子之间的间隙
     */
    private int barSpacing;
    /*
     * 柱子颜色
     */
    private SparseIntArray barColors;
    /**
     * 柱子的数据值
     */
    private SparseIntArray values = new SparseIntArray(5);
    /**
     * 值的最大值，用来对齐所有柱子的最长尺寸
     */
    private int maxValue;
    /**
     * label 文字的画笔
     */
    private TextPaint labelPaint;
    /**
     * 柱子上显示的数值文字画笔
     */
    private TextPaint valuePaint;

    /**
     * label 文字颜色
     */
    private int labelColor;
    /**
     * 柱子显示的文字颜色
     */
    private int valueColor;
    /**
     * 坐标轴颜色
     */
    private int axisColor;
    private int strokeWidth;
    /**
     * label 文字大小（由 sp 换算为 px）
     */
    private int labelTextSize;
    /**
     * 柱子上显示的数值文字大小（由 sp 换算为 px）
     */
    private int valueTextSize;
    /**
     * 柱子上显示的数值文字和柱子的之间间距
     */
    private int valueGap;
    /**
     * 柱子的高度
     */
    private int barHeight;
    /**
     * 柱子区域距离图表上下边界的间距
     */
    private int verticalInset;

    /**
     * Read once in initialize and used only to pick the bar palette, so a change to the setting
     * after construction is not picked up.
     */
    private boolean isRising;

    /**
     * Metrics of labelPaint at the label size; both labels and values use them to centre their
     * baselines, and both paints draw at 12sp.
     */
    private Paint.FontMetrics fontMetrics;
    /**
     * label 文字的宽度
     */
    private float labelTextWidth;
    /**
     * label 文字右对齐时的 x 位置
     */
    private float labelX;
    /**
     * 柱子显示数值文字的宽度（最大宽度），用来计算剩余的柱子宽度
     */
    private float digitWidth;
    /**
     * 文字的高度
     */
    private float textHeight;

    /**
     * 无数据时的文字提示颜色
     */
    private int emptyTextColor;

    public HorizontalBarChart(Context context) {
        super(context);
        initialize(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        // 根据涨绿跌红，跌绿涨红定义颜色
        isRising = AppConfigManager.getInstance().isGreenUpRedDown();
        barColors = new SparseIntArray(5);
        labels = new SparseArray<>(5);
        labelColor = ContextCompat.getColor(ctx, R.color.white_color_50);
        valueColor = ContextCompat.getColor(ctx, R.color.st_text_master_common_white);
        axisColor = ContextCompat.getColor(ctx, R.color.white_color_10);
        labelTextSize = spToPx(12);
        valueTextSize = spToPx(12);
        barLeftOffset = dpToPx(21);
        valueGap = dpToPx(10);
        barHeight = dpToPx(10);
        barSpacing = dpToPx(18);
        verticalInset = dpToPx(5);
        strokeWidth = dpToPx(1);
        // Read once here; English puts labels flush left at the content edge, and any other
        // language right-aligns them against labelX.
        leftAligned = AppConfigManager.getInstance().isEnglish();
        labelPaint = new TextPaint();
        labelPaint.setTextSize(labelTextSize);
        // 标签宽度、数字宽度 、文字高度
        labelTextWidth = labelPaint.measureText(ctx.getString(R.string.increase_holding));
        // Width of one digit, used only for the desired width; updateBarWidths later replaces it
        // with the width of maxValue.
        digitWidth = labelPaint.measureText("8");
        fontMetrics = labelPaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        // 默认宽度：标签宽度 + 标签与柱子间距 + 252dp 柱子区域 + 数值间距 + 数字宽度
        chartWidth = (int) (labelTextWidth + barLeftOffset + dpToPx(252) + valueGap + digitWidth);
        // At a density of 1, this is 5 * 2 + 10 * 5 + 18 * 4 = 132 px.
        chartHeight = verticalInset * 2 + barHeight * LARGEST_BAR_COUNT + barSpacing * (LARGEST_BAR_COUNT - 1);
        valuePaint = new TextPaint();
        // 初始化柱子区域
        for (int i = 0; i < LARGEST_BAR_COUNT; i++) {
            barRects.put(i, new RectF());
        }
        labels.put(0, ctx.getString(R.string.sale));
        labels.put(1, ctx.getString(R.string.reduce_holding));
        labels.put(2, ctx.getString(R.string.neutral));
        labels.put(3, ctx.getString(R.string.increase_holding));
        labels.put(4, ctx.getString(R.string.buy));
        // 初始化柱子颜色，按照涨绿跌红和涨红跌绿来初始化颜色（柱子颜色方案固定）
        barColors.put(0, ContextCompat.getColor(ctx, isRising ? R.color.bar_red : R.color.dark_green)); //卖
        barColors.put(1, ContextCompat.getColor(ctx, isRising ? R.color.orange : R.color.light_green)); //减仓
        barColors.put(2, ContextCompat.getColor(ctx, R.color.contest_yellow)); //中性
        barColors.put(3, ContextCompat.getColor(ctx, isRising ? R.color.light_green : R.color.orange)); //增仓
        barColors.put(4, ContextCompat.getColor(ctx, isRising ? R.color.dark_green : R.color.bar_red)); //买
        // 初始化无数据时的颜色
        this.emptyTextColor = ContextCompat.getColor(ctx, R.color.white_color_30);
    }

    /**
     * 根据每一个bar的数值，计算和实际最大宽度的比例以及每一个bar的宽度
     */
    private void updateBarWidths() {
        if (values.size() == 0) return;
        // Draw routines reset this shared paint (drawAxis leaves it at default text size), so the
        // size is set again before measuring.
        labelPaint.setTextSize(labelTextSize);
        // 计算最大数值的尺寸
        digitWidth = labelPaint.measureText(String.valueOf(maxValue));
        // Moves the bar area's right edge in to fit the real widest value plus the gap, replacing
        // the one-digit reserve from onMeasure; e.g. content right 400, value width 20 and gap 10
        // give 370.
        barAreaRect.right = chartRect.right - digitWidth - valueGap;
        float barMaxWidth = barAreaRect.width();
        for (int i = 0; i < LARGEST_BAR_COUNT; i++) {
            RectF barRect = barRects.get(i);
            // E.g. value 40 with maxValue 100 over a 200 px area gives a bar 80 px long, starting
            // from the left edge set by layoutBars.
            float valueScale = (float) values.get(i) / (float) maxValue;// 当前柱子宽度为总宽为的百分比
            barRect.right = barRect.left + valueScale * barMaxWidth;
        }
    }

    /**
     * 根据barHeight和barSpacing计算barAreaRect中所有bar的位置，里面的左右数值是固定的，所以最终的宽度应该为0
     */
    private void layoutBars() {
        for (int i = 0; i < LARGEST_BAR_COUNT; i++) {
            // Bars step upward from the area bottom; at a density of 1, bar 1 ends 28 px above the
            // bottom and bar 4 ends 112 px above it.
            float barBottom = barAreaRect.bottom - (barHeight + barSpacing) * i;
            RectF barRect = barRects.get(i);
            barRect.set(barAreaRect.left, barBottom - barHeight, barAreaRect.left, barBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY specs use the parent's size, AT_MOST specs cap the desired size, and UNSPECIFIED
        // specs keep the desired size.
        int newChartWidth = resolveSize(chartWidth, widthMeasureSpec);
        int newChartHeight = resolveSize(chartHeight, heightMeasureSpec);
        int leftPadding = getPaddingLeft();
        int topPadding = getPaddingTop();
        int rightMost = newChartWidth - getPaddingRight();
        int bottomMost = newChartHeight - getPaddingBottom();
        chartRect.set(leftPadding, topPadding, rightMost, bottomMost);
        // Right edge of the label column, used as the anchor when labels are right-aligned.
        labelX = leftPadding + labelTextWidth;
        // x轴的起始点
        float axisLeft = leftPadding + labelTextWidth + barLeftOffset;
        // x轴的终点
        float axisRight = rightMost - digitWidth - valueGap;
        barAreaRect.set(axisLeft, topPadding + verticalInset, axisRight, bottomMost - verticalInset);
        // Needs barAreaRect set just above, since every bar's top, bottom and left come from it.
        layoutBars();
        setMeasuredDimension(newChartWidth, newChartHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values.size() == 0) {
            drawEmptyState(canvas);
        } else {
            // Widths are recomputed on every draw because setValues can change maxValue and values
            // without a new measure pass.
            updateBarWidths();
            drawLabels(canvas);
            drawAxis(canvas);
            drawBars(canvas);
        }
    }

    private void drawEmptyState(Canvas canvas) {
        // labelPaint is shared by the empty text, labels, axis and bars, so each routine resets it
        // before setting its own style.
        labelPaint.reset();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(emptyTextColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getResources().getString(R.string.no_data), chartRect.centerX(), chartRect.centerY(), labelPaint);
    }

    private void drawLabels(Canvas canvas) {
        labelPaint.reset();
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(leftAligned ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float labelX = leftAligned ? chartRect.left : this.labelX;
        for (int i = 0; i < LARGEST_BAR_COUNT; i++) {
            RectF barRect = barRects.get(i);
            // Places the baseline so the font box is centred on the bar, which equals centerY -
            // (top + bottom) / 2 of the font metrics.
            float labelY = barRect.centerY() + textHeight / 2 - fontMetrics.bottom;
            String label = labels.get(i);
            canvas.drawText(label, labelX, labelY, labelPaint);
        }
    }

    private void drawAxis(Canvas canvas) {
        labelPaint.reset();
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        // Stroke style lasts only until the next reset; drawBars resets the paint so bars are
        // filled, not outlined.
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setColor(axisColor);
        canvas.drawLine(barAreaRect.left, barAreaRect.top, barAreaRect.left, barAreaRect.bottom, labelPaint);
    }

    private void drawBars(Canvas canvas) {
        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        valuePaint.setDither(true);
        valuePaint.setColor(valueColor);
        valuePaint.setTextSize(valueTextSize);
        labelPaint.reset();
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        for (int i = 0; i < LARGEST_BAR_COUNT; i++) {
            RectF barRect = barRects.get(i);
            // Value text starts one gap past the bar's end; the longest bar ends at the area's
            // right edge, where digitWidth plus valueGap were reserved.
            float valueX = barRect.right + valueGap;
            float valueY = barRect.centerY() + textHeight / 2 - fontMetrics.bottom;
            String value = String.valueOf(values.get(i));
            // 绘制柱子
            labelPaint.setColor(barColors.get(i));
            canvas.drawRect(barRect, labelPaint);
            // 绘制数值
            canvas.drawText(value, valueX, valueY, valuePaint);
        }
    }

    /**
     * 单位换算，dp 转 px
     */
    private int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 21dp at density 1.5 is 31.5
        // and becomes 32.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 单位换算，sp 转 px
     */
    private int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 最大可容纳条数
     */
    private static final int LARGEST_BAR_COUNT = 5;

    /**
     * 设置各个分类的柱状图长度和百分比范围
     *
     * @param values 各个分类的柱状图长度，不得多于 5 个值
     *
     * @param maxValue 值的最大值，用来计算占横轴的百分比
     */
    public void setValues(List<Integer> values, int maxValue) {
        // Null, empty or oversized lists are ignored and leave the previous data and maxValue in
        // place.
        if (values == null || values.isEmpty()) return;
        if (values.size() > LARGEST_BAR_COUNT) return;
        this.maxValue = maxValue;
        this.values.clear();
        // Reads indices 0 to size - 1; missing indices read as 0. Index 0 is the bottom
        // (sell) bar.
        for (int i = 0; i < values.size(); i++) {
            this.values.put(i, values.get(i));
        }
        // Only a redraw is requested; the bar layout and desired size do not change with the data.
        invalidate();
    }

}
