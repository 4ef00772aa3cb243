/*
 * Draws a four-column rating chart: a line of values on a 0-to-5 scale, with dots and one-decimal
 * labels, above a row of rounded bars that carry text labels. The selected column gets a filled
 * background and its own bar colour, and, when that column has data, a small downward triangle.
 * setDataModels stores up to four values and labels and selects the last one. onMeasure sizes the
 * view and lays out every rectangle and point. onDraw then computes the value points and paints in
 * a fixed order, or shows a no-data text while nothing is stored. A tap released inside a column
 * or its bar changes the selection and is reported to an OnItemCheckListener.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;

import java.text.DecimalFormat;
import java.util.List;

public class RatingLineChart extends View {
    private final TextPaint textPaint = new TextPaint();
    private final TextPaint dotPaint = new TextPaint();
    private final TextPaint labelPaint = new TextPaint();
    private final Path trendPath = new Path();
    private final RectF contentRect = new RectF();
    private final RectF chartRect = new RectF();
    private final RectF yAxisRect = new RectF();
    private final RectF xAxisRect = new RectF();
    /**
     * These geometry arrays, like chartPoints and labelPositions, are keyed 0 to 3 and pre-filled
     * in initDefaults, so layout and drawing only mutate their objects and never allocate.
     */
    private final SparseArray<RectF> columnRects = new SparseArray<>(4);
    private final SparseArray<RectF> barRects = new SparseArray<>(4);
    private final SparseArray<RectF> labelRects = new SparseArray<>(4);
    /**
     * values and labels hold only what setDataModels stored, keyed 0 to n-1 with n at most 4;
     * their size, not 4, bounds the value and bar loops.
     */
    private final SparseArray<Double> values = new SparseArray<>(4);
    private final SparseArray<ChartPoint> chartPoints = new SparseArray<>(4);
    private final SparseArray<String> labels = new SparseArray<>(4);
    private final SparseArray<PointF> labelPositions = new SparseArray<>(4);

    /**
     * Captured once for textSize in initDefaults; later resets of textPaint do not change it, and
     * every text paint uses the same size, so it serves all vertical text centring.
     */
    private Paint.FontMetrics fontMetrics;

    private float gridStrokeWidth;
    private float lineStrokeWidth;
    private float yLabelWidth;
    private float trendTop;

    private int yLabelGap;
    private int textSize;
    private int chartHeight;
    private int labelOffset;
    private int measuredWidth;
    private int measuredHeight;
    private int topPadding;
    private int tickHeight;
    /**
     * Starts at 3, the last of the four columns, which is also what setDataModels picks for a full
     * list.
     */
    private int selectedIndex = 3;
    private int barGap;
    private int topMargin;
    private int barHeight;
    private int barWidth;
    private int dotRadius;
    private int barCornerRadius;
    private int labelWidth;

    private int yLabelColor;
    private int selectedLabelColor;
    private int barColor;
    private int selectedBarColor;
    private int trendLabelColor;
    private int trendLineColor;
    private int dotColor;
    private int triangleColor;
    private int borderColor;
    private int gridColor;
    private int noDataTextColor;

    private OnItemCheckListener checkListener;

    /**
     * One decimal digit; for example 3.46 prints as 3.5.
     */
    private DecimalFormat valueFormat = new DecimalFormat("0.0");

    /**
     * Per-column cache filled by computePoints, holding the dot's centre and the baseline point of
     * its value label.
     */
    private static class ChartPoint {
        PointF valuePoint = new PointF();
        PointF labelPoint = new PointF();
    }

    public RatingLineChart(Context context) {
        super(context);
        initDefaults(context);
    }

    public RatingLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public RatingLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context);
    }

    /**
     * Converts all sizes and reads all colours once. yLabelWidth measures "5.0", the wider axis
     * label, so the axis column fits it. The preferred width is the axis column plus the gap plus
     * four 70dp columns; the preferred height stacks the chart, bar and triangle heights.
     */
    private void initDefaults(Context context) {
        textSize = spToPx(12);

        gridStrokeWidth = dpToPx(.5f);
        lineStrokeWidth = dpToPx(1f);

        yLabelGap = dpToPx(6);
        labelOffset = dpToPx(4);
        topMargin = dpToPx(23);
        barGap = dpToPx(5);
        topPadding = dpToPx(15);
        chartHeight = dpToPx(63);
        tickHeight = dpToPx(5);
        dotRadius = dpToPx(5);
        labelWidth = dpToPx(10);
        barWidth = dpToPx(40);
        barHeight = dpToPx(20);
        barCornerRadius = dpToPx(4);

        yLabelColor = ContextCompat.getColor(context, R.color.white_color_50);
        selectedLabelColor = ContextCompat.getColor(context, R.color.st_text_master_common_white);
        barColor = ContextCompat.getColor(context, R.color.white_color_10);
        selectedBarColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);

        trendLabelColor = ContextCompat.getColor(context, R.color.st_text_master_common_white);
        trendLineColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        dotColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        triangleColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        borderColor = ContextCompat.getColor(context, R.color.border_color);
        gridColor = ContextCompat.getColor(context, R.color.light_gray);
        noDataTextColor = ContextCompat.getColor(context, R.color.white_color_30);

        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();
        yLabelWidth = textPaint.measureText("5.0");
        measuredWidth = (int) (yLabelWidth + yLabelGap + dpToPx(70) * 4);
        measuredHeight = topPadding + dotRadius + chartHeight + topMargin + barHeight + barGap + tickHeight;

        for (int i = 0; i < 4; i++) {
            columnRects.put(i, new RectF());
            barRects.put(i, new RectF());
            labelPositions.put(i, new PointF());
            labelRects.put(i, new RectF());
            chartPoints.put(i, new ChartPoint());
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example, 5
     * at a scale of 2.75 gives 13.75 + 0.5, which casts to 14.
     */
    private int spToPx(float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics()) + 0.5f);
    }

    private int dpToPx(float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Needs chartRect, xAxisRect and trendTop from onMeasure. Splits chartRect into four equal
     * columns. Each bar is centred in its column in the row starting at trendTop, its text label
     * is centred inside the bar, and the triangle rect sits barGap below the bar.
     */
    private void layoutBars() {
        final float columnWidth = chartRect.width() / 4;
        final float halfBarWidth = barWidth / 2f;
        final float halfLabelWidth = labelWidth / 2f;
        // Baseline that puts the text's vertical middle on the row's centre: text spans
        // baseline+top to baseline+bottom, so subtracting (top+bottom)/2 centres it.
        final float labelTextCenter = xAxisRect.centerY() - fontMetrics.bottom / 2 - fontMetrics.top / 2;

        for (int i = 0; i < 4; i++) {
            final RectF columnRect = columnRects.get(i);
            final float left = chartRect.left + i * columnWidth;
            final float right = left + columnWidth;
            columnRect.set(left, chartRect.top, right, chartRect.bottom);

            final PointF pointF = labelPositions.get(i);
            pointF.set(columnRect.centerX(), labelTextCenter);

            final float centerX = columnRect.centerX();
            final RectF barRect = barRects.get(i);
            barRect.set(centerX - halfBarWidth, trendTop, centerX + halfBarWidth, trendTop + barHeight);

            final RectF labelRect = labelRects.get(i);
            final float labelTop = barRect.bottom + barGap;
            labelRect.set(centerX - halfLabelWidth, labelTop, centerX + halfLabelWidth, labelTop + tickHeight);
        }

    }

    private void drawSelectedColumn(Canvas canvas) {
        // textPaint is shared by several draw steps, so each step resets it before setting its own
        // style.
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(gridColor);

        // Fills the whole height of chartRect for that column; it is drawn first so the grid and
        // the line appear over it.
        final RectF columnRect = columnRects.get(selectedIndex);
        canvas.drawRect(columnRect, textPaint);
    }

    private void drawNoData(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(noDataTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String strNoData = getResources().getString(R.string.no_data);

        canvas.drawText(strNoData, contentRect.centerX(), contentRect.centerY(), textPaint);
    }

    /**
     * True only while no value has been stored. values is cleared only when new data replaces it.
     */
    private boolean hasNoData() {
        return values.size() == 0;
    }

    private void drawGrid(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(gridStrokeWidth);
        textPaint.setColor(borderColor);
        // 上下两条边
        canvas.drawLine(chartRect.left, chartRect.top, chartRect.right, chartRect.top, textPaint);
        canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.right, chartRect.bottom, textPaint);

        // 内部竖线
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(gridStrokeWidth);
        textPaint.setColor(gridColor);
        // Three lines, at the right edges of columns 0 to 2, separate the four columns; the outer
        // sides get none.
        for (int i = 0; i <3; i++) {
            RectF rectF = columnRects.get(i);
            canvas.drawLine(rectF.right, rectF.top, rectF.right, rectF.bottom, textPaint);
        }
    }

    /**
     * Runs before every draw because chartRect can change on each measure. Maps each value from
     * the 0-to-5 scale to a y inside chartRect; for example, 2.5 gives percent 0.5 and lands on
     * centerY. Values outside 0 to 5 fall outside chartRect, since nothing clamps them.
     */
    private void computePoints() {
        if (hasNoData()) {
            return;
        }
        final int valueCount = values.size();
        for (int i = 0; i < valueCount; i++) {
            ChartPoint chartPoint = chartPoints.get(i);
            final float percent = (float) (values.get(i) / 5);
            final float valueY = chartRect.bottom - chartRect.height() * percent;
            final float centerX = columnRects.get(i).centerX();
            chartPoint.valuePoint.set(centerX, valueY);

            // Label goes above points in the lower half and below points in the upper half
            float labelY;
            // A value exactly on centerY, such as 2.5, takes the above-the-dot branch. Above the
            // dot, the text's bottom (baseline + bottom) sits labelOffset above the dot. Below it,
            // the text's top (baseline + top, with top negative) sits labelOffset below the dot.
            if (valueY >= chartRect.centerY()) {
                labelY = valueY - dotRadius - labelOffset - fontMetrics.bottom;
            } else {
                labelY = valueY + dotRadius + labelOffset - fontMetrics.top;
            }
            chartPoint.labelPoint.set(centerX, labelY);
        }
    }

    private void drawTrendLine(Canvas canvas) {
        if (hasNoData()) {
            return;
        }

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(lineStrokeWidth);
        textPaint.setColor(trendLineColor);
        textPaint.setAlpha(128);
        dotPaint.reset();
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);
        labelPaint.reset();
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(trendLabelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        trendPath.reset();

        final int totalSize = values.size();
        for (int i = 0; i < totalSize; i++) {
            final ChartPoint chartPoint = chartPoints.get(i);
            // The first point starts the path, and later points extend it in column order.
            if (trendPath.isEmpty()) {
                trendPath.moveTo(chartPoint.valuePoint.x, chartPoint.valuePoint.y);
            } else {
                trendPath.lineTo(chartPoint.valuePoint.x, chartPoint.valuePoint.y);
            }

            canvas.drawCircle(chartPoint.valuePoint.x, chartPoint.valuePoint.y, dotRadius, dotPaint);
            final String valueStr = valueFormat.format(values.get(i));
            canvas.drawText(valueStr, chartPoint.labelPoint.x, chartPoint.labelPoint.y, labelPaint);
        }

        // Stroked after the loop, so the half-transparent line lies over the dots and value
        // labels.
        canvas.drawPath(trendPath, textPaint);
    }

    /**
     * Bars and their labels are drawn only for stored columns. The selected index gets
     * selectedBarColor and the others get barColor, and each label is centred in its bar through
     * labelPositions.
     */
    private void drawBars(Canvas canvas) {
        final int size = labels.size();
        if (size == 0) {
            return;
        }

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);

        labelPaint.reset();
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(selectedLabelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < size; i++) {
            textPaint.setColor(i == selectedIndex ? selectedBarColor : barColor);
            final RectF rect = barRects.get(i);
            canvas.drawRoundRect(rect, barCornerRadius, barCornerRadius, textPaint);
            final PointF textPosition = labelPositions.get(i);
            String text = labels.get(i);
            canvas.drawText(text, textPosition.x, textPosition.y, labelPaint);
        }
    }

    private void drawSelectedTriangle(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(triangleColor);
        textPaint.setStyle(Paint.Style.FILL);

        final RectF rectF = labelRects.get(selectedIndex);
        // The triangle is skipped when the selection points at a column with no stored label, as
        // after a tap on an empty column of a list shorter than four.
        if(selectedIndex >= labels.size()) {
            return;
        }

        trendPath.reset();
        // The apex is at the bottom centre and the base lies on the top edge, so the triangle
        // hangs below the bar pointing down. trendPath is reused here and reset again by
        // drawTrendLine.
        trendPath.moveTo(rectF.centerX(), rectF.bottom);
        trendPath.lineTo(rectF.left, rectF.top);
        trendPath.lineTo(rectF.right, rectF.top);
        trendPath.close();

        canvas.drawPath(trendPath, textPaint);
    }

    private void drawYLabels(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(yLabelColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Each baseline puts the text's middle on its gridline: line + (bottom-top)/2 - bottom
        // equals line - (top+bottom)/2.
        final float halfTextHeight = (fontMetrics.bottom - fontMetrics.top) / 2;
        final float yTopValue = chartRect.top + halfTextHeight - fontMetrics.bottom;
        final float yBottomValue = chartRect.bottom + halfTextHeight - fontMetrics.bottom;
        canvas.drawText("5.0", yAxisRect.right, yTopValue, textPaint);
        canvas.drawText("0.0", yAxisRect.right, yBottomValue, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data, only the centred no-data text is drawn.
        if (hasNoData()) {
            drawNoData(canvas);
            return;
        }

        computePoints();

        // Order matters: the column fill goes under the grid, and the trend line with its dots is
        // drawn last, on top.
        drawSelectedColumn(canvas);
        drawGrid(canvas);
        drawYLabels(canvas);
        drawBars(canvas);
        drawSelectedTriangle(canvas);
        drawTrendLine(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize returns the preferred size under UNSPECIFIED, the smaller of it and the
        // limit under AT_MOST, and the given size under EXACTLY. setMeasuredDimension below
        // replaces what super.onMeasure set.
        final int width = resolveSize(measuredWidth, widthMeasureSpec);
        final int height = resolveSize(measuredHeight, heightMeasureSpec);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        // All rects are recomputed on each measure. The y axis spans yLabelWidth at the left, and
        // the chart starts yLabelGap to its right. The chart also starts topPadding plus dotRadius
        // down, so a dot at 5.0 still fits. The bar row starts topMargin below the chart.
        contentRect.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        yAxisRect.set(paddingLeft, paddingTop, paddingLeft + yLabelWidth, height - paddingBottom);
        chartRect.set(yAxisRect.right + yLabelGap, paddingTop + topPadding + dotRadius,
                width - paddingRight, paddingTop + topPadding + dotRadius + chartHeight);
        trendTop = chartRect.bottom + topMargin;
        xAxisRect.set(chartRect.left, trendTop, chartRect.right, trendTop + barHeight);
        layoutBars();

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the view keeps the whole gesture; only ACTION_UP, which falls
        // through to default, triggers selection.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                handleTouch(event);
            default:
                break;
        }
        return true;
    }

    /**
     * Checks columns 0 to 3 in order and stops at the first hit. The listener hears every hit,
     * even on the column already selected, while a redraw happens only on a change. Columns
     * without data can be selected too.
     */
    private void handleTouch(MotionEvent event) {
        for (int i = 0; i < 4; i++) {
            final RectF columnRect = columnRects.get(i);
            final RectF barRect = barRects.get(i);
            // A tap inside a column or its bar selects that column
            if (columnRect.contains(event.getX(), event.getY()) || barRect.contains(event.getX(), event.getY())){
                if (checkListener != null) {
                    checkListener.onItemChecked(i);
                }
                if (selectedIndex != i) {
                    selectedIndex = i;
                    invalidate();
                }
                break;
            }
        }
    }

    public void setDataModels(List<TrendItem> trendList) {
        // Null or empty input returns early and keeps the previous data and selection.
        if (trendList == null || trendList.isEmpty()){
            return;
        }
        int trendListSize = trendList.size();
        // Items past the fourth are dropped; for example, six items keep the first four and select
        // index 3.
        if (trendListSize > 4) {
            LoggerFacade.verbose("analysis page-monthly trend list size [%s] exceeds the default length 4", trendListSize);
            trendListSize = 4;
        }
        // Clearing first removes keys left over from a longer earlier list.
        values.clear();
        labels.clear();
        for(int i = 0; i < trendListSize; i ++) {
            values.put(i, trendList.get(i).value);
            labels.put(i, trendList.get(i).label);
        }
        selectedIndex = trendListSize - 1;
        invalidate();
    }

    public void setOnCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Receives the index of the tapped column, 0 to 3.
     */
    public interface OnItemCheckListener {
        void onItemChecked(int position);
    }

    /**
     * One column: its value on the 0-to-5 scale and the label shown in its bar.
     */
    public static class TrendItem {
        Double value;
        String label;

        public TrendItem(Double value, String label) {
            this.value = value;
            this.label = label;
        }
    }
}
