/*
 * Draws a one-line price gauge: low target, high target, average target and current price appear
 * as dots on a horizontal line, with a short stem up to the average's label and one down to the
 * current price's label. Callers build an IndicatorData and pass it to setData, which stores the
 * values in slots 0 low, 1 high, 2 current and 3 average, works out the range and the average's
 * caption, then requests a redraw. Each onDraw turns the stored values into x positions inside
 * plotRect, which onMeasure must have set first, then draws the line, dots, stems and text. Low
 * and high labels are first recorded in LabelLayout objects so that an overlap between them can be
 * found and one moved below the line before both are drawn.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every drawing step shares textPaint and starts by resetting it, so no step inherits color, style
 * or alignment from the step before.
 */
public class MultiIndicator extends View {
    /** 格式化数字 */
    private DecimalFormat decimalFormat = new DecimalFormat("0.000");
    /** 颜色 */
    private int labelColor,
            valueColor,
            dimColor,
            midColor,
            gridColor,
            lineColor,
            accentColor,
            highlightColor,
            emptyColor;
    /** 文本大小 */
    private int textSize;
    /** 文本高度 */
    private float textHeight;

    /** 间距 */
    private int gap,
            labelOffset,
            verticalGap,
            lineLength,
            bottomLineLength,
            strokeWidth,
            dotRadius;
    /**
     * Read once for the 12sp size; top is negative, so a text top edge minus fontMetrics.top gives
     * its baseline, and textHeight is the full line height from top to bottom.
     */
    private Paint.FontMetrics fontMetrics;
    /** 控件总高度取决于这些值的累加 */
    private int totalHeight;
    /** 绘图区域 */
    private RectF plotRect, contentRect;
    /** 画笔 */
    private TextPaint textPaint;
    /**
     * Filled during drawLabel and drawn later by drawAdjustedLabels; align stays null when that
     * slot has no point in the current frame, and then the label is skipped.
     */
    private LabelLayout highLabel, lowLabel;

    /** 展示的值（0 最低，1 最高，2 现价，3 平均） */
    private SparseArray<Double> values;
    /**
     * Dot position per slot, using the same keys as values and rebuilt by computePoints on every
     * draw; a missing or null entry means nothing is drawn for that slot.
     */
    private SparseArray<PointF> points;
    /**
     * Caption per slot, each ending in a space so the formatted value can follow it directly; slot
     * 3 is rewritten by updateRange depending on whether targets exist.
     */
    private SparseArray<String> labels;
    /** 最大值 */
    private double maxValue;
    /** 最小值 */
    private double minValue;
    /** 表示有目标价（支持高低中目标价） */
    private boolean hasTarget;
    /** 支持最高价、最低价、目标价相等 */
    private boolean allEqual;
    /** 屏幕宽度 */
    private int screenWidth;
    /** double 的比较器 */
    private Comparator<Double> doubleComparator;

    public MultiIndicator(Context context) {
        super(context);
        initialize(context);
    }

    public MultiIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MultiIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Shared by all three constructors; it allocates the drawing objects, resolves colors and
     * converts the fixed dp and sp sizes once.
     */
    private void initialize(Context context) {
        plotRect = new RectF();
        contentRect = new RectF();
        highLabel = new LabelLayout();
        lowLabel = new LabelLayout();
        textPaint = new TextPaint();
        values = new SparseArray<>(4);
        points = new SparseArray<>(4);
        labels = new SparseArray<>(4);

        labelColor = ContextCompat.getColor(context, R.color.white_color_70);
        valueColor = ContextCompat.getColor(context, R.color.st_text_master_common_white);
        dimColor = ContextCompat.getColor(context, R.color.white_color_30);
        midColor = ContextCompat.getColor(context, R.color.white_color_50);
        gridColor = ContextCompat.getColor(context, R.color.rank_line_gray);
        lineColor = ContextCompat.getColor(context, R.color.rank_line_gray);
        accentColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        highlightColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        emptyColor = ContextCompat.getColor(context, R.color.white_color_30);

        textSize = spToPx(12);
        gap = dpToPx(5);
        labelOffset = dpToPx(11);
        verticalGap = dpToPx(6);
        lineLength = dpToPx(21);
        bottomLineLength = dpToPx(30);
        strokeWidth = dpToPx(1);
        dotRadius = dpToPx(3);

        // The text size must be set before the metrics are read, because textHeight and
        // totalHeight both depend on them.
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Stacks from top to bottom: average label, gap, average stem, line stroke, current-price
        // stem, vertical gap and current-price label; onMeasure requests this height.
        totalHeight = (int) (gap + textHeight + lineLength + strokeWidth + bottomLineLength + verticalGap + textHeight);
        // Natural Double ordering, used by updateRange to pick the minimum and maximum.
        doubleComparator = (o1, o2) -> o1.compareTo(o2);

        // The trailing space separates the caption from its value, giving a caption followed by
        // text such as 12.500 from the 0.000 format.
        labels.put(0, context.getString(R.string.lowest_target) + " ");
        labels.put(1, context.getString(R.string.highest_target) + " ");
        labels.put(3, context.getString(R.string.average_target) + " ");
        labels.put(2, context.getString(R.string.current_price_en) + " ");
    }

    /**
     * 绘制无数据时的视图
     */
    private void drawNoData(Canvas canvas) {
        // The text is centered horizontally in contentRect, and its center y is used as the
        // baseline.
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(emptyColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(
                getResources().getString(R.string.no_data),
                contentRect.centerX(),
                contentRect.centerY(),
                textPaint
        );
    }

    /**
     * 绘制画笔点到直线的连接线
     */
    private void drawVerticalLines(Canvas canvas) {
        if (points.size() == 0) {
            return;
        }
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(lineColor);

        PointF tempPoint;
        // The average stem rises lineLength above the line, ending a gap below the average label;
        // the current-price stem drops bottomLineLength toward its own label.
        tempPoint = points.get(3);
        if (tempPoint != null) {
            canvas.drawLine(tempPoint.x, tempPoint.y, tempPoint.x, tempPoint.y - lineLength, textPaint);
        }
        // The current-price stem uses the accent color, matching its dot and label.
        textPaint.setColor(accentColor);
        tempPoint = points.get(2);
        if (tempPoint != null) {
            canvas.drawLine(tempPoint.x, tempPoint.y, tempPoint.x, tempPoint.y + bottomLineLength, textPaint);
        }
    }

    /**
     * 绘制直线
     */
    private void drawHorizontalLine(Canvas canvas) {
        if (points.size() == 0) {
            return;
        }
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(gridColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(strokeWidth);
        // It spans the full plot width at plotRect's vertical center, the same y used for every
        // dot.
        canvas.drawLine(
                plotRect.left,
                plotRect.centerY(),
                plotRect.right,
                plotRect.centerY(),
                textPaint
        );
    }

    /**
     * 绘制画笔点所在的文字和文字的说明
     */
    private void drawLabels(Canvas canvas) {
        if (points.size() == 0) {
            return;
        }
        textPaint.reset();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // Clearing last frame's layouts means that a slot with no point now leaves align null and
        // empty bounds, which drawLabelPair skips and intersect ignores.
        highLabel.align = null;
        highLabel.bounds.setEmpty();
        lowLabel.align = null;
        lowLabel.bounds.setEmpty();
        // Slots 0 and 1 only record a layout here, slots 2 and 3 draw at once, and the recorded
        // pair is drawn afterwards.
        for (int i = 0; i < 4; i++) {
            drawLabel(i, canvas, textPaint);
        }
        drawAdjustedLabels(canvas, textPaint);
    }

    /**
     * 绘制珠点的图案
     */
    private void drawDots(Canvas canvas) {
        if (points.size() == 0) {
            return;
        }
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) {
            PointF point = points.get(i);
            // Only the current-price dot (slot 2) gets the accent color.
            textPaint.setColor(i == 2 ? accentColor : lineColor);
            if (point != null) {
                canvas.drawCircle(point.x, point.y, dotRadius, textPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After a setData with at least one value all four keys exist, even with null values, so
        // the no-data text only shows before data is set or when every value is null.
        if (values.size() == 0) {
            drawNoData(canvas);
        } else {
            // Points are recomputed on each draw, so they always follow the plotRect from the
            // latest measure.
            computePoints();
            drawHorizontalLine(canvas);
            drawDots(canvas);
            drawVerticalLines(canvas);
            drawLabels(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The preferred width is the screen width, which an AT_MOST spec can shrink and an EXACTLY
        // spec replaces.
        int width = resolveSize(screenWidth, widthMeasureSpec);
        int height = resolveSize(totalHeight, heightMeasureSpec);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = width - getPaddingRight();
        int bottom = height - getPaddingBottom();
        contentRect.set(left, top, right, bottom);
        // plotRect is 2 * dotRadius tall, so its centerY is top + textHeight + gap + lineLength:
        // the average label, gap and stem fill exactly the space above the line.
        float plotTop = top + textHeight + gap + lineLength - dotRadius;
        plotRect.set(left, plotTop, right, dotRadius * 2 + plotTop);
        setMeasuredDimension(width, height);
    }

    private void drawLabel(int index, Canvas canvas, Paint paint) {
        PointF point = points.get(index);
        if (point != null) {
            float x = point.x; // 点的x轴
            String label = labels.get(index); // 文字标签
            String value = decimalFormat.format(values.get(index)); // 数值
            String text = label + value; // 文字
            float halfWidth = paint.measureText(text) / 2f; // 文字一半的宽度
            Paint.Align align; // 文字画笔对齐方向
            // A dot on the left half centers its text if half the text width clears plotRect.left,
            // otherwise the text starts at the dot; for example, with left 0, dot at 40 and half
            // width 60, 0 < -20 fails, so the text is LEFT-aligned and runs from 40 to 160.
            if (x <= plotRect.centerX()) {
                if (plotRect.left < x - halfWidth) {
                    align = Paint.Align.CENTER;
                } else {
                    align = Paint.Align.LEFT;
                }
            } else {
                if (plotRect.right > x + halfWidth) {
                    align = Paint.Align.CENTER;
                } else {
                    align = Paint.Align.RIGHT;
                }
            }
            switch (index) {
                case 0:
                case 1:
                    // Low and high labels start labelOffset below the dot center; subtracting
                    // fontMetrics.top turns that top edge into a baseline.
                    float top = point.y + labelOffset;
                    float baselineY = top - fontMetrics.top;
                    dispatchLabel(index, align, dimColor, midColor, top, x, baselineY, halfWidth, textHeight, label, value);
                    break;
                case 3:
                    // Placing the baseline fontMetrics.bottom above the target spot puts the text
                    // bottom exactly gap above the top of the average stem.
                    baselineY = point.y - lineLength - gap - fontMetrics.bottom;
                    drawLabelPair(canvas, paint, align, labelColor, valueColor, x, baselineY, halfWidth, label, value);
                    break;
                case 2:
                    paint.setColor(accentColor);
                    paint.setTextAlign(align);
                    // The current-price text top sits verticalGap below the end of its stem.
                    canvas.drawText(text, x, point.y + bottomLineLength + verticalGap - fontMetrics.top, paint);
                    break;
            }
        }
    }

    /**
     * 按对齐方向绘制标签文字和数值
     */
    private void drawLabelPair(Canvas canvas, Paint paint, Paint.Align align, int labelColor, int valueColor,
                               float x, float baselineY, float halfWidth, String label, String value) {
        // 未布局的标签（无最高/最低目标价时）不绘制
        if (align == null) {
            return;
        }
        // In CENTER, halfWidth is half the width of label and value measured together, so a label
        // starting at x - halfWidth and a value ending at x + halfWidth meet with no gap.
        switch (align) {
            case LEFT:
                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, x, baselineY, paint);
                paint.setColor(valueColor);
                float labelWidth = paint.measureText(label); // 文字的宽度
                canvas.drawText(value, x + labelWidth, baselineY, paint);
                break;
            case RIGHT:
                paint.setColor(valueColor);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(value, x, baselineY, paint);
                paint.setColor(labelColor);
                float valueWidth = paint.measureText(value); // 文字的宽度
                canvas.drawText(label, x - valueWidth, baselineY, paint);
                break;
            case CENTER:
                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, x - halfWidth, baselineY, paint);
                paint.setColor(valueColor);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(value, x + halfWidth, baselineY, paint);
                break;
        }
    }

    private void dispatchLabel(int index, Paint.Align align, int labelColor, int valueColor, float top, float x,
                               float baselineY, float halfWidth, float textHeight, String label, String value) {
        switch (index) {
            case 0:
                // Only slots 0 and 1 reach here; the layout stores the draw parameters and
                // computes bounds for the overlap test.
                lowLabel.layout(align, labelColor, valueColor, top, x, baselineY, halfWidth, textHeight, label, value);
                break;
            case 1:
                highLabel.layout(align, labelColor, valueColor, top, x, baselineY, halfWidth, textHeight, label, value);
                break;
        }
    }

    /**
     * 最高与最低标签重叠时，将其中一个移到直线下方再绘制
     */
    private void drawAdjustedLabels(Canvas canvas, Paint textPaint) {
        // RectF.intersect returns true only when both rectangles overlap with positive area, and
        // then shrinks highLabel.bounds to the overlap; the bounds are cleared again on the next
        // drawLabels call.
        boolean modified = highLabel.bounds.intersect(lowLabel.bounds);
        if (modified) {
            // The moved label uses the same baseline as the current-price label: centerY +
            // bottomLineLength + verticalGap - fontMetrics.top.
            float baseline = plotRect.centerY() + bottomLineLength + verticalGap - fontMetrics.top;
            // If the high label sits on the left half, it is the one moved; otherwise the low
            // label moves.
            if (highLabel.x <= plotRect.centerX()) {
                highLabel.baselineY = baseline;
            } else {
                lowLabel.baselineY = baseline;
            }
        }
        drawLabelPair(
                canvas, textPaint,
                highLabel.align, highLabel.labelColor, highLabel.valueColor,
                highLabel.x, highLabel.baselineY, highLabel.halfWidth, highLabel.label, highLabel.value
        );
        drawLabelPair(
                canvas, textPaint,
                lowLabel.align, lowLabel.labelColor, lowLabel.valueColor,
                lowLabel.x, lowLabel.baselineY, lowLabel.halfWidth, lowLabel.label, lowLabel.value
        );
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.75 is 8.25,
        // which becomes 8, and 5dp is 13.75, which becomes 14.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    private int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()) + 0.5f);
    }

    public void setData(IndicatorData indicatorData) {
        // Clearing first drops old entries; null values are stored too, so after this the size is
        // 4 even if some values are absent. indicatorData must not be null.
        values.clear();
        values.put(0, indicatorData.lowest);
        values.put(1, indicatorData.highest);
        values.put(2, indicatorData.current);
        values.put(3, indicatorData.average);
        updateRange(indicatorData);
        // Positions are not computed here; invalidate schedules onDraw, which calls computePoints.
        invalidate();
    }

    private void updateRange(IndicatorData indicatorData) {
        List<Double> valueList = new ArrayList<>();
        // Either the low or the high target counts as a target; an average alone does not.
        hasTarget = false;
        if (indicatorData.lowest != null) {
            hasTarget = true;
            valueList.add(indicatorData.lowest);
        }
        if (indicatorData.highest != null) {
            hasTarget = true;
            valueList.add(indicatorData.highest);
        }
        if (indicatorData.average != null) {
            valueList.add(indicatorData.average);
        }
        if (indicatorData.current != null) {
            valueList.add(indicatorData.current);
        }
        // Without low or high targets, slot 3 is captioned as a plain target instead of an
        // average.
        if (!hasTarget) {
            labels.put(3, getContext().getString(R.string.target) + " ");
        } else {
            labels.put(3, getContext().getString(R.string.average_target) + " ");
        }
        // If all four values are null the list is empty, so the values are cleared and the
        // no-data text is shown.
        if (valueList.isEmpty()) {
            values.clear();
            return;
        }
        // The range covers every non-null value, including the current price, so a price outside
        // the targets widens the scale.
        maxValue = Collections.max(valueList, doubleComparator);
        minValue = Collections.min(valueList, doubleComparator);
    }

    private void computePoints() {
        points.clear();
        if (hasTarget) {
            // Equal extremes would divide by zero below, so every slot with a value is put at the
            // center instead.
            if (maxValue == minValue) {
                allEqual = true;
                for (int i = 0; i < 4; i++) {
                    if (values.get(i) != null) {
                        points.put(i, new PointF(plotRect.centerX(), plotRect.centerY()));
                    }
                }
            } else {
                // This maps the range onto the width minus one dot diameter; for example, width
                // 300, dotRadius 9, min 10 and max 20 give 28.2 px per unit, so 15 lands at left +
                // 9 + 141 = left + 150, the center.
                float valueWidth = (plotRect.width() - dotRadius * 2) / (float) Math.abs(maxValue - minValue);
                for (int i = 0; i < 4; i++) {
                    Double value = values.get(i);
                    if (value != null) {
                        PointF point = new PointF();
                        point.set(
                                (float) (plotRect.left + dotRadius + valueWidth * (value - minValue)),
                                plotRect.centerY()
                        );
                        points.put(i, point);
                    }
                }
            }
        } else {
            // If average or current is null, the other one is drawn alone at the center.
            Double averageValue = values.get(3);
            Double currentValue = values.get(2);
            if (averageValue == null || currentValue == null) {
                if (averageValue != null) {
                    points.put(3, new PointF(plotRect.centerX(), plotRect.centerY()));
                }
                if (currentValue != null) {
                    points.put(2, new PointF(plotRect.centerX(), plotRect.centerY()));
                }
                return;
            }
            // With no targets, only the relative position is shown: current price at the left edge
            // if below the average, at the right edge if above it, and at the center if equal.
            PointF currentPoint = new PointF();
            if (currentValue < averageValue) {
                currentPoint.set(plotRect.left, plotRect.centerY());
            } else {
                if (currentValue > averageValue) {
                    currentPoint.set(plotRect.right, plotRect.centerY());
                } else {
                    currentPoint.set(plotRect.centerX(), plotRect.centerY());
                }
            }
            points.put(3, new PointF(plotRect.centerX(), plotRect.centerY()));
            points.put(2, currentPoint);
            // Null entries for slots 0 and 1 keep points non-empty, and point lookups for them
            // still return null, so the drawing steps skip them.
            points.put(0, null);
            points.put(1, null);
        }
    }

    /**
     * Value holder with no setters; MultiIndicator reads its private fields directly as the
     * enclosing class.
     */
    public static class IndicatorData {
        private Double highest;
        private Double lowest;
        private Double average;
        private Double current;

        private IndicatorData(IndicatorDataBuilder indicatorDataBuilder) {
            highest = indicatorDataBuilder.highest;
            lowest = indicatorDataBuilder.lowest;
            average = indicatorDataBuilder.average;
            current = indicatorDataBuilder.current;
        }

        /**
         * Fields left unset stay null, which marks that slot as absent throughout the view.
         */
        public static class IndicatorDataBuilder {
            private Double highest, lowest, current, average;

            /**
             * The private constructor makes create() the only way to obtain a builder.
             */
            private IndicatorDataBuilder() {
            }

            public static IndicatorDataBuilder create() {
                return new IndicatorDataBuilder();
            }

            public IndicatorDataBuilder setHighest(Double highest) {
                this.highest = highest;
                return this;
            }

            public IndicatorDataBuilder setLowest(Double lowest) {
                this.lowest = lowest;
                return this;
            }

            public IndicatorDataBuilder setCurrent(Double current) {
                this.current = current;
                return this;
            }

            public IndicatorDataBuilder setAverage(Double average) {
                this.average = average;
                return this;
            }

            public IndicatorData build() {
                return new IndicatorData(this);
            }
        }
    }

    /**
     * Keeps one low or high label's draw parameters and its bounds, so the two labels can be
     * tested for overlap before drawing.
     */
    private static class LabelLayout {
        private Paint.Align align;
        private int labelColor;
        private int valueColor;
        private RectF bounds;
        private float top;
        private float x;
        private float baselineY;
        private float halfWidth;
        private String label;
        private String value;

        LabelLayout() {
            bounds = new RectF();
        }

        void layout(Paint.Align align, int labelColor, int valueColor,
                    float top, float x, float baselineY, float halfWidth, float textHeight,
                    String label, String value) {
            this.align = align;
            this.labelColor = labelColor;
            this.valueColor = valueColor;
            this.top = top;
            this.x = x;
            this.baselineY = baselineY;
            this.halfWidth = halfWidth;
            this.label = label;
            this.value = value;
            // The horizontal bounds mirror where drawLabelPair places the text for each alignment,
            // and their height is textHeight from top; align is never null here because drawLabel
            // always picks one.
            switch (align) {
                case LEFT:
                    bounds.set(x,
                            top,
                            x + halfWidth * 2,
                            top + textHeight);
                    break;
                case RIGHT:
                    bounds.set(x - halfWidth * 2,
                            top,
                            x,
                            top + textHeight);
                    break;
                case CENTER:
                    bounds.set(x - halfWidth,
                            top,
                            x + halfWidth,
                            top + textHeight);
                    break;
            }
        }
    }
}
