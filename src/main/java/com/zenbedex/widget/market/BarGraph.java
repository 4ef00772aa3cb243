/*
 * Draws a bar chart of float values, either as up to three series bars with wrapped name labels
 * beneath, or as period bars with tappable pill labels and a triangle under the selected pill.
 * onMeasure splits the padded view into a bar area above a label band. Each onDraw rebuilds the
 * geometry in order: positionBars, computeExtremes, layoutBars, then layoutLabels, and only then
 * paints. setMultiCapitalData also turns on the pills and triangle and triggers a re-measure,
 * while setTodayCapitalData only swaps in three values. A one-time animation grows bars from the
 * zero line, and an ACTION_UP on a bar column or pill selects that index and notifies the
 * listener.
 */
package com.zenbedex.widget.market;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BarGraph extends View {
    /**
     * Drives animationProgress from 0 to 1 over 500 ms. It is started once by onDraw and ended on
     * detach.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
    private OnBarClickListener barClickListener;
    private float zeroLineWidth;
    private int zeroLineColor;
    private int redColor;
    private int greenColor;
    private int textColor;
    private int emptyTextColor;
    private int redTextColor;
    private int greenTextColor;
    private int unselectedColor;
    private int triangleColor;
    private int selectedColor;
    private int barWidth;
    private int barGap;
    /**
     * The bars list, labelRects and triangleRects are sized from this once in initialize, so the
     * values list must hold at least this many entries or layoutBars and drawValues index past its
     * end.
     */
    private int barCount = 3;
    private int valuePadding;
    private TextPaint paint;
    private TextPaint legendPaint;
    private float maxValue;
    private float minValue;

    private int valueTextSize;
    private int axisTextSize;
    private int emptyTextSize;
    private int labelWidth;
    private int labelHeight;
    private int cornerRadius;
    /*label 和 柱子中间的距离*/
    private int labelOffset;
    /*label... 和 三角形的距离*/
    private int rowSpacing;
    private int markerHeight;
    private int markerWidth;
    private int markerOffset;
    private int labelTopPadding;
    private int lineHeight;
    /**
     * Height reserved for series-name labels, equal to labelHeight plus labelTopPadding and set by
     * measureText.
     */
    private int totalHeight;

    /**
     * Y of the baseline the bars grow from, recomputed by layoutBars on every frame.
     */
    private float zeroLineY;
    private RectF plotRect;
    private RectF barArea;
    private Paint.FontMetrics fontMetrics;
    private RectF labelArea;
    private RectF bottomArea;
    /**
     * Pill rectangles keyed by bar index, preallocated in initialize and overwritten in place by
     * layoutLabels.
     */
    private SparseArray<RectF> labelRects = new SparseArray<>();
    private SparseArray<RectF> triangleRects = new SparseArray<>();
    private List<PointF> topLabelPoints = new ArrayList<>();
    private List<PointF> bottomLabelPoints = new ArrayList<>();
    /**
     * Index whose pill is highlighted and which has the triangle, changed only by handleTouch.
     */
    private int selectedIndex = 0;
    /**
     * Set by setMultiCapitalData and cleared by clearMultiCapitalData, but not touched by
     * setTodayCapitalData. It decides whether the pills and triangle are drawn and hit-tested, and
     * how tall onMeasure makes the bottom area.
     */
    private boolean hasData = false;
    /**
     * Picks between the two label modes: true draws series names in labelArea, false draws period
     * names in bottomArea.
     */
    private boolean showTopLabels = true;
    private List<BarItem> bars = new ArrayList<>();
    /**
     * Indexed by bar position in drawTopLabels, so this mode needs exactly three bars, which
     * initialize enforces.
     */
    private int[] seriesNameIds = new int[]{R.string.net_big_order, R.string.net_middle_order,
            R.string.net_small_order};
    /**
     * Indexed by bar position in drawBottomLabels, so in period mode barCount can be at most four.
     */
    private int[] periodNameIds = new int[]{R.string.three_days, R.string.five_days, R.string
            .ten_days, R.string.twenty_days};
    private Pair<Integer, Integer> barColors;
    private Pair<Integer, Integer> valueColors;
    /**
     * One per series bar. The first colour of each pair is used for positive values and the second
     * for negative ones, unless reversedColors swaps them.
     */
    private Pair[] colorPairs;
    /**
     * Read from the app setting; when true, each colour pair is used the other way round for
     * positive and negative values.
     */
    private boolean reversedColors;
    private StaticLayout labelLayout;
    private int defaultHeight;
    private int screenWidth;
    private boolean isAlternateTheme;
    private boolean needsAnimation = true;
    /**
     * Stays at 1 until the animator first updates, so bars are full length when there is no
     * animation.
     */
    private float animationProgress = 1f;
    private List<Float> values = new ArrayList<>();
    private Path trianglePath;
    private Comparator<Float> floatComparator = Float::compareTo;

    public BarGraph(Context context) {
        super(context);
        initialize(context, null);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public BarGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * Defaults are set in pixels before readAttributes, because each attribute read falls back to
     * the current field value. The bars and rects are allocated only afterwards, so they match any
     * barCount taken from attributes. measureText runs last because it needs the final text sizes
     * and barWidth.
     */
    private void initialize(Context context, AttributeSet attrs) {
        isAlternateTheme = AppConfigManager.getInstance().isEnglish();

        trianglePath = new Path();
        paint = new TextPaint();
        legendPaint = new TextPaint();
        plotRect = new RectF();
        barArea = new RectF();
        labelArea = new RectF();
        bottomArea = new RectF();
        barWidth = dpToPx(30f);
        barGap = dpToPx(30f);
        valuePadding = dpToPx(5);
        labelTopPadding = dpToPx(6);
        valueTextSize = spToPx(11);
        axisTextSize = spToPx(12);
        emptyTextSize = spToPx(15);
        zeroLineWidth = dpToPx(0.5f);
        defaultHeight = dpToPx(140f);
        markerHeight = dpToPx(20f);
        labelWidth = dpToPx(40f);
        cornerRadius = dpToPx(4f);
        labelOffset = dpToPx(9f);
        rowSpacing = dpToPx(5f);
        markerOffset = dpToPx(5f);
        markerWidth = dpToPx(10f);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        zeroLineColor = ContextCompat.getColor(context, R.color.white_color_10);
        textColor = ContextCompat.getColor(context, R.color.st_text_master_common_white);
        redColor = ContextCompat.getColor(context, R.color.bar_red);
        greenColor = ContextCompat.getColor(context, R.color.light_green);
        redTextColor = ContextCompat.getColor(context, R.color.st_text_common_stock_red);
        greenTextColor = ContextCompat.getColor(context, R.color.light_green);
        emptyTextColor = ContextCompat.getColor(context, R.color.white_color_50);
        unselectedColor = ContextCompat.getColor(context, R.color.white_color_10);
        selectedColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        triangleColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        readAttributes(context, attrs);

        Pair bigOrderColors = new Pair<>(ContextCompat.getColor(context, R.color.big_order_red),
                ContextCompat.getColor(context, R.color.big_order_green));
        Pair middleOrderColors = new Pair<>(
                ContextCompat.getColor(context, R.color.middle_order_red),
                ContextCompat.getColor(context, R.color.middle_order_green));
        Pair smallOrderColors = new Pair<>(
                ContextCompat.getColor(context, R.color.small_order_red),
                ContextCompat.getColor(context, R.color.small_order_green));

        barColors = new Pair<>(redColor, greenColor);
        valueColors = new Pair<>(redTextColor, greenTextColor);
        colorPairs = new Pair[]{bigOrderColors, middleOrderColors, smallOrderColors};

        reversedColors = AppConfigManager.getInstance().isGreenUpRedDown();
        // Series mode always uses three bars, whatever count the attributes gave, to match the
        // three name ids and colour pairs.
        if (showTopLabels) {
            barCount = 3;
        }
        for (int i = 0; i < barCount; i++) {
            BarItem bar = new BarItem();
            bars.add(bar);
            labelRects.put(i, new RectF());
            triangleRects.put(i, new RectF());
        }
        animator.setDuration(500);
        // Each tick stores the fraction and redraws; layoutBars multiplies every bar length by it.
        animator.addUpdateListener(animation -> {
            animationProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        measureText();
    }

    /**
     * Attributes are read by styleable index. Each read falls back to the value already set, and
     * the array is recycled afterwards.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.zenbedex.R.styleable.BarGraph);
        redColor = typedArray.getColor(4, redColor);
        greenColor = typedArray.getColor(2, greenColor);
        redTextColor = typedArray.getColor(9, redTextColor);
        greenTextColor = typedArray.getColor(7, greenTextColor);
        barWidth = typedArray.getDimensionPixelSize(5, barWidth);
        barGap = typedArray.getDimensionPixelSize(3, barGap);
        barCount = typedArray.getInt(6, barCount);
        emptyTextSize = typedArray.getDimensionPixelSize(8, emptyTextSize);
        textColor = typedArray.getColor(0, textColor);
        axisTextSize = typedArray.getDimensionPixelSize(1, axisTextSize);
        showTopLabels = typedArray.getBoolean(10, showTopLabels);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Values start as an empty list, so until data arrives only the no-data text is drawn.
        if (values.isEmpty()) {
            drawEmptyState(canvas);
            return;
        }
        // Animation starts only on the first draw with values and never again for this view.
        if (needsAnimation) {
            needsAnimation = false;
            animator.start();
        }
        // Order matters here: layoutBars takes label x from the horizontal rect set by
        // positionBars, and layoutLabels needs both.
        positionBars();
        computeExtremes();
        layoutBars();
        layoutLabels();

        drawZeroLine(canvas);
        drawBars(canvas);
        drawValues(canvas);
        drawTopLabels(canvas);
        drawBottomLabels(canvas);
        drawSelector(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a size constraint the view takes the full screen width and a height of 140dp.
        int width = resolveSize(screenWidth, widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        float l = paddingLeft;
        float t = paddingTop;
        float r = width - paddingRight;
        float b = height - paddingBottom;
        plotRect.set(l, t, r, b);

        // In series mode, a band of totalHeight at the bottom holds the names and the bars end
        // above it.
        labelArea.set(l, b - (showTopLabels ? totalHeight : 0), r, b);
        // With data, the height is markerHeight plus labelOffset plus markerOffset plus
        // rowSpacing, which is 20 + 9 + 5 + 5 = 39dp. Without data it is labelHeight plus
        // labelOffset.
        float markerAreaHeight = (hasData ? markerHeight + labelOffset + markerOffset :
                labelHeight) + (hasData ? rowSpacing : labelOffset);
        bottomArea.set(l, b - markerAreaHeight, r, b);
        float offset = showTopLabels ? labelArea.top : bottomArea.top;

        barArea.set(l, t, r, offset);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps the animation to its final value, so progress becomes 1.
        animator.end();
    }

    private int spToPx(float sp) {
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    private int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift selects. Returning true for every event, including ACTION_DOWN, is
        // what lets the view receive the later ACTION_UP.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            handleTouch(event);
        }
        return true;
    }

    /**
     * Scans bars in order and stops at the first hit, so a loop that ends with index equal to the
     * size means nothing was hit.
     */
    private void handleTouch(MotionEvent event) {
        int index = 0;
        for (int len = bars.size(); index < len; index++) {
            RectF rect = bars.get(index).rect;
            // Each bar rect is stretched to the full plot height so a tap anywhere in its column
            // counts. The next layoutBars resets the top and bottom.
            rect.top = plotRect.top;
            rect.bottom = plotRect.bottom;

            if (rect.contains(event.getX(), event.getY()) || isInLabelRect(event.getX(),
                    event.getY(), index)) {
                break;
            }
        }

        if (index != bars.size()) {
            // The listener is called even when the tapped index is already selected, but a redraw
            // happens only when the selection changes.
            if (barClickListener != null) {
                barClickListener.onBarClick(index);
            }

            if (selectedIndex != index) {
                selectedIndex = index;
                invalidate();
            }
        }
    }

    private boolean isInLabelRect(float x, float y, int index) {
        // Pills are only drawn with data, so they are only hit-tested then.
        if (!hasData) {
            return false;
        }
        RectF rectF = labelRects.get(index);
        return rectF.contains(x, y);
    }

    private void measureText() {
        // Keeps the series name with the most characters. The empty check makes the first name the
        // starting candidate.
        String test = "";
        for (int stringId : seriesNameIds) {
            String s = getContext().getResources().getString(stringId);
            if (TextUtils.isEmpty(test) || s.length() > test.length()) {
                test = s;
            }
        }
        paint.reset();
        paint.setTextSize(valueTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Space reserved above or below a bar for its value text: the value font's line height
        // plus valuePadding.
        lineHeight = (int) (fm.bottom - fm.top) + valuePadding;

        paint.setTextSize(axisTextSize);
        // Wrap width for the sample name, for example 30dp + 30dp − 12sp. drawTopLabels wraps at
        // the same width, so the reserved labelHeight fits the tallest name.
        int width = barWidth + barGap - axisTextSize;
        StaticLayout labelLayout = new StaticLayout(test, paint, width,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        labelHeight = labelLayout.getHeight();
        // Metrics at axisTextSize, kept so layoutLabels can centre the period text vertically in
        // each pill.
        fontMetrics = paint.getFontMetrics();
        totalHeight = labelHeight + labelTopPadding;
    }

    private void drawBars(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < barCount; i++) {
            BarItem bar = bars.get(i);
            // The colour was chosen by layoutBars. A value of exactly zero leaves the previous
            // colour, but its rect has no height.
            paint.setColor(bar.color);
            canvas.drawRect(bar.rect, paint);
        }
    }

    private void drawValues(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(valueTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();

        for (int i = 0; i < barCount; i++) {
            float value = values.get(i);
            BarItem bar = bars.get(i);
            paint.setColor(bar.labelColor);
            String text = NumberFormatter.formatDoubleWithDecimals((double) value, 1, true);
            // Subtracting the descent puts the bottom of the text at labelPoint.y.
            canvas.drawText(text, bar.labelPoint.x, bar.labelPoint.y - fm.descent, paint);
        }
    }

    private void drawTopLabels(Canvas canvas) {
        if (!showTopLabels) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(textColor);
        paint.setTextSize(axisTextSize);

        int index = 0;
        for (int len = topLabelPoints.size(); index < len; index++) {
            int width = (int) bars.get(index).rect.width() + barGap - axisTextSize;
            // The layout is rebuilt on every frame, wrapped to the bar width plus the gap minus
            // the text size. Its top-left corner is drawn at the label point, 2dp lower.
            labelLayout = new StaticLayout(getResources().getString(seriesNameIds[index]), paint,
                    width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            PointF point = topLabelPoints.get(index);
            canvas.save();
            canvas.translate(point.x, point.y + DensityUtil.dpToPx(2.0F));
            labelLayout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawBottomLabels(Canvas canvas) {
        if (showTopLabels) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        legendPaint.reset();
        legendPaint.setAntiAlias(true);
        legendPaint.setDither(true);
        legendPaint.setTextSize(axisTextSize);
        legendPaint.setColor(textColor);
        legendPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0, len = bottomLabelPoints.size(); i < len; i++) {
            // Pills appear only with data, and the selected index gets selectedColor.
            if (hasData) {
                paint.setColor(i == selectedIndex ? selectedColor : unselectedColor);
                RectF rectF = labelRects.get(i);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            }

            PointF point = bottomLabelPoints.get(i);
            canvas.drawText(getResources().getString(periodNameIds[i]), point.x, point.y,
                    legendPaint);
        }
    }

    private void drawZeroLine(Canvas canvas) {
        float startX, endX;
        // With more than three bars the line spans the bar area minus 15dp on each side. Otherwise
        // it spans the bars plus a gap on both sides: three 30dp bars with 30dp gaps give 3×30 +
        // 4×30 = 210dp, centred.
        if (barCount > 3) {
            startX = barArea.left + dpToPx(15);
            endX = barArea.right - dpToPx(15);
        } else {
            int contentWidth = (barWidth * barCount) + ((barCount + 1) * barGap);
            startX = barArea.centerX() - (contentWidth * 0.5f);
            endX = barArea.centerX() + (contentWidth * 0.5f);
        }

        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(zeroLineWidth);
        paint.setColor(zeroLineColor);
        canvas.drawLine(startX, zeroLineY, endX, zeroLineY, paint);
    }


    private void drawSelector(Canvas canvas) {
        if (!hasData) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(triangleColor);
        paint.setStyle(Paint.Style.FILL);

        // The triangle points down, with its apex at the bottom centre and its base along the top.
        // Its height equals markerOffset, 5dp, because of how onMeasure and layoutLabels share
        // bottomArea.
        RectF rectF = triangleRects.get(selectedIndex);
        trianglePath.reset();
        trianglePath.moveTo(rectF.centerX(), rectF.bottom);
        trianglePath.lineTo(rectF.left, rectF.top);
        trianglePath.lineTo(rectF.right, rectF.top);
        trianglePath.close();
        canvas.drawPath(trianglePath, paint);
    }

    private void drawEmptyState(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(emptyTextSize);
        paint.setColor(emptyTextColor);
        paint.setTextAlign(Paint.Align.CENTER);

        String emptyText = getResources().getString(R.string.no_data);
        // The y is the text baseline, so the text sits just above the vertical centre.
        canvas.drawText(emptyText, plotRect.centerX(), plotRect.centerY(), paint);
    }

    private void computeExtremes() {
        // onDraw has already checked that values is not empty, so max and min cannot fail here.
        maxValue = Collections.max(values, floatComparator);
        minValue = Collections.min(values, floatComparator);
    }

    /**
     * Centres the bars horizontally inside the bar area.
     */
    private void positionBars() {
        if (barCount <= 0) {
            return;
        }
        // With three bars, startX is centre − 60dp and the centres fall at −60, 0 and +60dp. With
        // four bars, startX is centre − 1.5×60dp, giving −90, −30, 30 and 90dp.
        boolean isOdd = barCount % 2 == 1;
        int left = (barCount / 2);

        float startX = barArea.centerX() - (isOdd ? left * (barWidth + barGap)
                : ((left - 1) + 0.5f) * (barWidth + barGap));
        for (int i = 0; i < barCount; i++) {
            BarItem bar = bars.get(i);
            float centerX = startX + (i * (barWidth + barGap));
            bar.rect.left = centerX - (barWidth * 0.5f);
            bar.rect.right = centerX + (barWidth * 0.5f);
        }
    }

    private void layoutBars() {
        double product = maxValue * minValue;
        float topY, bottomY;
        // A negative product means the values lie on both sides of zero, so a lineHeight is
        // reserved at the top and the bottom for labels. If only positive values exist, space is
        // reserved at the top only; otherwise at the bottom only.
        boolean crossZero = product < 0.0;
        if (crossZero) {
            topY = barArea.top + lineHeight;
            bottomY = barArea.bottom - lineHeight;
        } else if (maxValue > 0) {
            topY = barArea.top + lineHeight;
            bottomY = barArea.bottom;
        } else {
            topY = barArea.top;
            bottomY = barArea.bottom - lineHeight;
        }

        float areaHeight = bottomY - topY;

        float factor;
        if (crossZero) {
            factor = areaHeight / Math.abs(maxValue - minValue);
            zeroLineY = topY + maxValue * factor;
        } else {
            // Scales by the largest magnitude. All-zero values give 0/0 = NaN, and the guards turn
            // that, or an infinity, into 0 so bars have no height.
            factor = areaHeight / (float) Math.max(Math.abs(maxValue), Math.abs(minValue));
            if (Float.isNaN(factor)) {
                factor = 0;
            }
            if (Float.isInfinite(factor)) {
                factor = 0;
            }
            // The zero line sits at the bottom for positive data and at the top otherwise, except
            // that all-zero data puts it at the bottom.
            zeroLineY = maxValue > 0 ? bottomY : topY;
            zeroLineY = maxValue == 0 && minValue == 0 ? bottomY : zeroLineY;
        }

        for (int i = 0; i < barCount; i++) {
            float value = values.get(i);
            BarItem bar = bars.get(i);
            PointF labelPoint = bar.labelPoint;
            RectF barRect = bar.rect;
            float len = Math.abs(value) * factor;
            len *= animationProgress;

            float barY;
            if (value > 0) {
                barY = zeroLineY - len;
                // Positive values use the first colour of their pair and negative values the
                // second, unless reversedColors is set. Zero keeps textColor for its label.
                bar.labelColor = reversedColors ? valueColors.second : valueColors.first;
                if (showTopLabels) {
                    bar.color = reversedColors ? (Integer) colorPairs[i].second :
                            (Integer) colorPairs[i].first;
                } else {
                    bar.color = reversedColors ? barColors.second : barColors.first;
                }
            } else {
                barY = zeroLineY + len;
                if (value == 0) {
                    bar.labelColor = textColor;
                } else {
                    bar.labelColor = reversedColors ? valueColors.first : valueColors.second;
                    if (showTopLabels) {
                        bar.color = reversedColors ? (Integer) colorPairs[i].first :
                                (Integer) colorPairs[i].second;
                    } else {
                        bar.color = reversedColors ? barColors.first : barColors.second;
                    }
                }
            }
            // The label goes above a bar that rises and below one that drops; lineHeight is added
            // because the label y is its bottom edge.
            if (barY < zeroLineY) {
                labelPoint.y = barY - valuePadding;
                barRect.top = barY;
                barRect.bottom = zeroLineY;
            } else if (barY > zeroLineY) {
                labelPoint.y = barY + lineHeight;
                barRect.top = zeroLineY;
                barRect.bottom = barY;
            } else {
                labelPoint.y = zeroLineY - valuePadding;
                barRect.top = zeroLineY;
                barRect.bottom = barY;
                // A zero product with a negative minimum means the maximum is 0, so the line is at
                // the top with space reserved below, and the label moves under it.
                if (product == 0.0 && minValue < 0) {
                    labelPoint.y = zeroLineY + lineHeight;
                }
            }

            labelPoint.x = barRect.centerX();
        }
    }

    private void layoutLabels() {
        topLabelPoints.clear();
        bottomLabelPoints.clear();
        for (int i = 0; i < barCount; i++) {
            float texTCenterX = bars.get(i).rect.centerX();
            float y = labelArea.top;
            PointF point = new PointF();
            point.x = texTCenterX;
            point.y = y;
            topLabelPoints.add(point);
            RectF labelRect = labelRects.get(i);
            // Each pill is labelWidth wide and centred on its bar, starting labelOffset below the
            // bottom area's top, with a height of markerHeight.
            labelRect.set(texTCenterX - (labelWidth / 2), bottomArea.top + labelOffset,
                    texTCenterX + (labelWidth / 2), bottomArea.top + labelOffset + markerHeight);
            PointF bottomTextPoint = new PointF();
            bottomTextPoint.x = texTCenterX;
            // Subtracting half of bottom plus top places the baseline so the glyphs are vertically
            // centred in the pill.
            bottomTextPoint.y = labelRect.centerY() - fontMetrics.bottom / 2 - fontMetrics.top / 2;
            bottomLabelPoints.add(bottomTextPoint);

            RectF triangleRect = triangleRects.get(i);
            float triLeftRight = markerWidth / 2f;
            // The triangle box runs from rowSpacing below the pill down to the bottom of the area.
            triangleRect.set(texTCenterX - triLeftRight, labelRect.bottom + rowSpacing,
                    texTCenterX + triLeftRight, bottomArea.bottom);
        }
    }

    /**
     * The list is held as given and must have at least barCount entries. requestLayout is used
     * because hasData changes the bottom area height in onMeasure.
     */
    public void setMultiCapitalData(List<Float> data) {
        this.values = data;
        hasData = true;
        requestLayout();
    }

    /**
     * The values are kept, so bars still draw; only the pills and triangle go and the bottom area
     * shrinks back.
     */
    public void clearMultiCapitalData() {
        hasData = false;
        requestLayout();
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        this.barClickListener = listener;
    }

    /**
     * Sets the data to use when drawing today's capital flow.
     *
     * @param moneyFlow Today's capital flow.
     */
    public void setTodayCapitalData(MoneyInfoResp.MoneyFlow moneyFlow) {
        // Exactly three values in big, middle, small order, matching seriesNameIds. Only a redraw
        // is needed because hasData and the layout do not change.
        this.values = Arrays.asList(
                (float) moneyFlow.getBigNetFlow(),
                (float) moneyFlow.getMiddleNetFlow(),
                (float) moneyFlow.getSmallNetFlow());
        invalidate();
    }

    public interface OnBarClickListener {

        /**
         * Callback when a bar on the graph is clicked.
         *
         * @param index The bar that was clicked.
         */
        void onBarClick(int index);
    }

    /**
     * Per-bar geometry reused every frame: positionBars sets the rect's sides, layoutBars sets its
     * top, bottom, colours and label point.
     */
    private static class BarItem {
        RectF rect;
        int color;
        int labelColor;
        PointF labelPoint;

        BarItem() {
            rect = new RectF();
            labelPoint = new PointF();
        }
    }
}
