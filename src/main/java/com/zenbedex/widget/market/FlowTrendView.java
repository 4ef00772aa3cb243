/*
 * Draws a one-day money-flow line chart. setData finds the largest and smallest converted flow
 * values, turns them into signed, colored top and bottom labels, and maps each minute sample to a
 * pixel point inside plotRect. onMeasure sizes the view, lays out plotRect and then recomputes the
 * zero line and points, so both entry points rebuild the geometry. onDraw always paints the border
 * and time axis, then either a no-data message or the value labels, dashed zero line and polyline.
 * One TextPaint and one Path are shared by every draw helper, and each helper resets them before
 * use.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FlowTrendView extends View {
    /**
     * Dash pattern of 6 px drawn and 6 px gap, starting 1 px into the pattern; only the zero line
     * uses it.
     */
    private final DashPathEffect dashEffect = new DashPathEffect(new float[]{6, 6}, 1);
    private TextPaint textPaint;
    private RectF viewBounds, plotRect;
    private Path linePath;
    private boolean showValueLabels = true;

    private int screenWidth, defaultHeight;
    private int noDataTextSize, valueTextSize, labelTextSize;
    private int labelPadding, hairlineWidth, lineWidth;
    private int plotHeight;
    private int borderColor, gridColor, lineColor, axisLabelColor, noDataColor;

    private int topValueColor, bottomValueColor;
    /**
     * First is the red resource and second the green one; formatValue swaps their roles for rise
     * and fall when colorsInverted is set.
     */
    private Pair<Integer, Integer> upDownColors;
    /**
     * drawValueLabels fills the top and bottom bounds and drawZeroLine reads them to keep the 0.0
     * label off the value labels, so the value labels must be drawn first.
     */
    private RectF topValueBounds, bottomValueBounds, zeroValueBounds;

    private String topValueText = "", bottomValueText = "";
    private boolean colorsInverted;

    private boolean hasZeroLine;
    private float zeroLineY;

    private List<MoneyInfoResp.FlowMinute> data = new ArrayList<>();
    /**
     * Converted values of the extreme samples; they set the vertical scale, with maxValue at
     * plotRect.top and minValue at plotRect.bottom.
     */
    private double minValue, maxValue;
    private Comparator<MoneyInfoResp.FlowMinute> flowValueComparator
            = (o1, o2) -> Double.compare(o1.getFlowValue(), o2.getFlowValue());
    private List<PointF> points;

    public FlowTrendView(Context context) {
        super(context);
        initialize(context);
    }

    public FlowTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FlowTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        textPaint = new TextPaint();
        viewBounds = new RectF();
        plotRect = new RectF();
        linePath = new Path();

        topValueBounds = new RectF();
        bottomValueBounds = new RectF();
        zeroValueBounds = new RectF();

        noDataTextSize = spToPx(15);
        valueTextSize = spToPx(14);
        labelTextSize = spToPx(11);
        labelPadding = dpToPx(3);
        hairlineWidth = dpToPx(0.5f);
        lineWidth = dpToPx(0.8f);
        plotHeight = dpToPx(160);
        upDownColors = new Pair<>(ContextCompat.getColor(context, R.color.st_bg_common_master_red),
                ContextCompat.getColor(context, R.color.light_green));
        borderColor = ContextCompat.getColor(context, R.color.st_bg_div_common_bottom);
        gridColor = ContextCompat.getColor(context, R.color.white_color_30);
        axisLabelColor = ContextCompat.getColor(context, R.color.white_color_50);
        lineColor = ContextCompat.getColor(context, R.color.st_text_hint_yellow);
        topValueColor = bottomValueColor = gridColor;
        noDataColor = ContextCompat.getColor(context, R.color.white_color_50);

        textPaint.setTextSize(labelTextSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Preferred height fits the plot plus one line of axis text and padding; fm.top is
        // negative, so bottom minus top is the full line height.
        defaultHeight = (int)(plotHeight + 2 * labelPadding + fm.bottom - fm.top);

        // Assigned only here, so the color mapping is fixed when the view is constructed.
        colorsInverted = AppConfigManager.getInstance().isGreenUpRedDown();

        points = new LinkedList<>();
    }

    private int spToPx(float sp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 14sp at a scale of 2.75
        // gives 38.5, which becomes 39.
        return (int)(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()) + 0.5f);
    }

    private int dpToPx(float dp) {
        return (int)(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    private void drawBorder(Canvas canvas) {
        // Closed outline of plotRect in the hairline border color.
        linePath.reset();
        linePath.moveTo(plotRect.left, plotRect.top);
        linePath.lineTo(plotRect.right, plotRect.top);
        linePath.lineTo(plotRect.right, plotRect.bottom);
        linePath.lineTo(plotRect.left, plotRect.bottom);
        linePath.close();

        // Each helper resets the shared paint so that style, path effect and alignment set by the
        // previous helper cannot carry over.
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(borderColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(hairlineWidth);
        canvas.drawPath(linePath, textPaint);
    }

    private void drawNoData(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(noDataTextSize);
        textPaint.setColor(noDataColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String noDataText = getResources().getString(R.string.no_data);
        canvas.drawText(noDataText, plotRect.centerX(), plotRect.centerY(), textPaint);
    }

    private void drawValueLabels(Canvas canvas) {
        if (!showValueLabels) return;

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        textPaint.setColor(topValueColor);
        float topValueWidth = textPaint.measureText(topValueText);
        float bottomValueWidth = textPaint.measureText(bottomValueText);
        float labelX = plotRect.right - labelPadding;
        float topValueY = plotRect.top + labelPadding;
        float bottomValueY = plotRect.bottom - labelPadding;
        // The top label sits labelPadding below the plot's top edge and the bottom label
        // labelPadding above its bottom edge; both are right-aligned to labelX.
        topValueBounds.set(labelX - topValueWidth, topValueY,
                labelX, topValueY + fm.bottom - fm.top);
        bottomValueBounds.set(labelX - bottomValueWidth, bottomValueY - fm.bottom + fm.top,
                labelX, bottomValueY);
        // Subtracting the negative fm.top moves the baseline down, so the tops of the glyphs start
        // at topValueY.
        canvas.drawText(topValueText, labelX, topValueY - fm.top, textPaint);

        textPaint.setColor(bottomValueColor);
        // Raising the baseline by fm.bottom keeps descenders above bottomValueY.
        canvas.drawText(bottomValueText, labelX, bottomValueY - fm.bottom, textPaint);
    }

    private void drawTimeAxis(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(axisLabelColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Axis text starts labelPadding below the plot, inside the space that defaultHeight
        // reserves.
        float timeAxisY = plotRect.bottom + labelPadding - fm.top;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("9:30", plotRect.left, timeAxisY, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("12:00/13:00", plotRect.centerX(), timeAxisY, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("16:00", plotRect.right, timeAxisY, textPaint);
    }

    private void drawZeroLine(Canvas canvas) {
        if (!hasZeroLine) return;

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setPathEffect(dashEffect);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(hairlineWidth);
        textPaint.setColor(gridColor);
        linePath.reset();
        linePath.moveTo(plotRect.left, zeroLineY);
        linePath.lineTo(plotRect.right, zeroLineY);
        canvas.drawPath(linePath, textPaint);

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(axisLabelColor);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float labelX = plotRect.right - labelPadding;
        // The 0.0 label sits just above the dashed line, with its bottom edge labelPadding higher
        // than the line.
        float labelY = zeroLineY - labelPadding;
        float labelWidth = textPaint.measureText("0.0");
        float labelHeight = fm.bottom - fm.top;
        zeroValueBounds.set(labelX - labelWidth, labelY - labelHeight,
                labelX, labelY);
        // the zero label is drawn only if it overlaps neither value label and lies inside the plot
        if (!topValueBounds.intersect(zeroValueBounds)
                && !bottomValueBounds.intersect(zeroValueBounds)
                && zeroValueBounds.top > plotRect.top
                && zeroValueBounds.bottom < plotRect.bottom) {
            canvas.drawText("0.0", labelX, labelY - fm.bottom, textPaint);
        }
    }

    private void drawLine(Canvas canvas) {
        if (points.isEmpty()) return;

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(lineColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(lineWidth);
        linePath.reset();
        // The path is empty right after reset, so the first point starts it and every later point
        // extends it.
        for (PointF point : points)
            if (linePath.isEmpty())
                linePath.moveTo(point.x, point.y);
            else
                linePath.lineTo(point.x, point.y);
        canvas.drawPath(linePath, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBorder(canvas);
        drawTimeAxis(canvas);
        // Value labels come before the zero line because the zero label tests its overlap against
        // their bounds.
        if (data.isEmpty()) {
            drawNoData(canvas);
        } else {
            drawValueLabels(canvas);
            drawZeroLine(canvas);
            drawLine(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Screen width and defaultHeight are only preferences; resolveSize lets an EXACTLY spec
        // replace them and an AT_MOST spec cap them.
        int width = resolveSize(screenWidth, widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = width - getPaddingRight();
        int bottom = height - getPaddingBottom();
        viewBounds.set(left, top, right, bottom);
        // The plot is inset by the hairline width on the left, top and right. Its bottom is fixed
        // at plotHeight below the top, which leaves the rest of the height for the time axis.
        plotRect.set(left + hairlineWidth, top + hairlineWidth,
                right - hairlineWidth, top + plotHeight);
        // Zero line and points depend on plotRect, so they are rebuilt after every measure.
        updateZeroLine();
        computePoints();
        setMeasuredDimension(width, height);
    }

    public void setData(List<MoneyInfoResp.FlowMinute> minutes) {
        if (minutes == null) return;

        // An empty list leaves the previous data, extremes and labels untouched; only the geometry
        // is recomputed.
        if (minutes != null && !minutes.isEmpty()) {
            data = minutes;

            // The extremes are picked by getFlowValue, but their getConvertFlowValue drives the
            // scale and the labels.
            MoneyInfoResp.FlowMinute maxInfo = Collections.max(data, flowValueComparator);
            MoneyInfoResp.FlowMinute minInfo = Collections.min(data, flowValueComparator);
            maxValue = maxInfo.getConvertFlowValue();
            minValue = minInfo.getConvertFlowValue();
            Pair<String, Integer> tmp = formatValue(maxValue);
            topValueText = tmp.first;
            topValueColor = tmp.second;
            tmp = formatValue(minValue);
            bottomValueText = tmp.first;
            bottomValueColor = tmp.second;
        }

        // Pixel positions come from plotRect as it is now; onMeasure recomputes them against each
        // new rect.
        updateZeroLine();
        computePoints();
        invalidate();
    }

    private void updateZeroLine() {
        float valueSpan;
        // A positive product means the range lies on one side of zero and needs no line; otherwise
        // zero lies within the range or on its edge.
        if (maxValue * minValue > 0) {
            hasZeroLine = false;
        } else if (Double.compare(maxValue, 0) == 0
                && Double.compare(minValue, 0) == 0) {
            hasZeroLine = true;
            zeroLineY = plotRect.centerY();
        } else {
            hasZeroLine = true;
            // Pixels per unit value. With max 30, min -10 and a 160 px plot this is 4, so zero
            // lies 4*30 = 120 px below the top, the same Y that computePoints gives a value of 0.
            valueSpan = (float)(plotRect.height() / Math.abs(maxValue - minValue));
            zeroLineY = (float)(plotRect.top + valueSpan * maxValue);
        }

        // Value labels are hidden for flat data and shown otherwise.
        showValueLabels = Double.compare(maxValue, minValue) != 0;
    }

    private void computePoints() {
        if (data.isEmpty()) return;

        int size = data.size();
        float pointDx, pointX, pointY;
        float totalHeight = plotRect.height();
        float totValueRange;
        double value;
        boolean constantData = false;
        // Splits the plot width into 329 steps, and sample i sits at left + i*step; a 658 px width
        // gives 2 px per sample.
        pointDx = (float)plotRect.width() / (4 * 60 + 89);

        totValueRange = (float)(maxValue - minValue);
        if (Double.compare(maxValue, minValue) == 0) {
            // Flat data would divide by zero, so a 0.1 range is used instead. Because every value
            // then equals minValue, all points land on plotRect.bottom unless they are all zero.
            totValueRange = 0.1f;
            if (Double.compare(maxValue, 0) == 0) {
                // both maxValue and minValue are zero, it's all zero data
                constantData = true;
            }
        }
        points.clear();
        for (int i = 0; i < size; ++i) {
            value = data.get(i).getConvertFlowValue();
            pointX = plotRect.left + i * pointDx;
            // minValue maps to the bottom and maxValue to the top. With min -10, max 30 and height
            // 160, a value of 10 sits at bottom - 20/40*160 = bottom - 80.
            pointY = constantData ? plotRect.centerY() :
                    (float) (plotRect.bottom - (value - minValue) / totValueRange * totalHeight);
            PointF point = new PointF();
            point.set(pointX, pointY);
            points.add(point);
        }
    }

    /**
     * Positive values get a leading plus and the rise color, negative values the fall color, and
     * zero the grid color.
     */
    private Pair<String, Integer> formatValue(double value) {
        int color;
        boolean positive = false;
        if (Double.compare(value, 0) > 0) {
            positive = true;
            color = colorsInverted ? upDownColors.second : upDownColors.first;
        } else if (Double.compare(value, 0) < 0) {
            color = colorsInverted ? upDownColors.first : upDownColors.second;
        } else
            color = gridColor;

        String numberText = NumberFormatter.formatDoubleWithDecimals(value, 1, true);
        String valueText = positive ? "+" + numberText : numberText;
        return new Pair<>(valueText, color);
    }
}
