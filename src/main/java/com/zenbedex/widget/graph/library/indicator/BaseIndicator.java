/*
 * Common base for indicator panels drawn over a KLineSeries. updateAndDraw is the entry point: it
 * sizes one candle slot from the visible index range. While selecting, it also turns the touch x
 * into a clamped index and a cross-line x, then hands off to the subclass draw, which reads those
 * values through the getters. The remaining members are helpers that subclasses call while
 * drawing: the title box or its measured space, formatting through StockFormatter, the
 * scroll-offset clip, marker circles and room checks. drawPoints resets the shared text paint, so
 * later drawing must set its own style.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Pair;
import android.view.MotionEvent;

import com.zenbedex.widget.graph.library.entity.KLineSeries;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import com.zenbedex.widget.graph.library.helper.ChartDrawer;
import com.zenbedex.widget.graph.library.helper.StockFormatter;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.helper.TextBounds;
import com.zenbedex.widget.graph.library.view.SuperRect;

import cn.belnorex.utils.support.DensityUtil;

import java.util.Collections;
import java.util.List;

public abstract class BaseIndicator {

    protected final TextPaint textPaint;

    private RectF clipRect;

    private float unitWidth;

    private float crossX;

    private SecurityInfo securityInfo;

    /**
     * The default 99 makes drawTitle draw the boxed title; in the subclasses shown it also selects
     * no data points, because their getPoints return an empty list for unlisted modes.
     */
    protected int displayMode = 99;

    protected List<Pair<Integer, Double>> dataPoints = Collections.emptyList();

    private StringBuilder textBuilder = new StringBuilder();

    private boolean visible = true;

    private int selectedIndex;

    public BaseIndicator(TextPaint paint) {
        this.textPaint = paint;
        clipRect = new RectF();
    }

    protected int dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public float getCrossX() {
        return crossX;
    }

    public List<Pair<Integer, Double>> getDataPoints() {
        return dataPoints;
    }

    public int getDecimals() {
        return StockFormatter.getPriceStep(securityInfo);
    }

    public float getUnitWidth() {
        return unitWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Divides the width into at least 50 slots. Indices 10..29 give 20 items, so the slot is width
     * / 50, while 120 items give width / 120. Short ranges therefore keep narrow candles instead
     * of stretching across the panel.
     */
    private float calcUnitWidth(RectF rect, int start, int end) {
        int i = end - start + 1;
        float units = (i > 50) ? i : 50;
        return rect.width() / units;
    }

    private RectF drawTitleBox(Canvas canvas, String title, RectF rect) {
        TextBounds txt = ChartDrawer.layoutTextWithOffset(
                title,
                rect.left, rect.top, dpToPx(11),
                TextAxisType.LEFT_TOP,
                dpToPx(5), dpToPx(2));

        // widen the box to a fixed width and center the text in it
        float v = dpToPx(44f) - txt.rect.width();
        RectF rectF = txt.rect;
        rectF.right = rectF.left + dpToPx(44f);
        // If the text is wider than 44 dp, v is negative and the origin moves left by half the
        // excess.
        txt.originX += v / 2f;
        ChartDrawer.drawTextInBoxWithBackground(canvas, title, dpToPx(11), txt, Color.WHITE, 0x33FFFFFF, 0x33FFFFFF, dpToPx(2));
        return txt.rect;
    }

    abstract void draw(Canvas canvas, SuperRect superRect, KLineSeries data, boolean flag);

    public BaseIndicator setDisplayMode(int mode) {
        this.displayMode = mode;
        return this;
    }

    /**
     * The motion event is read only when isSelecting is true and must be non-null then; otherwise
     * selectedIndex and crossX keep their last values.
     */
    public void updateAndDraw(Canvas canvas, SuperRect rect,
                              KLineSeries series, MotionEvent ev, boolean isSelecting) {
        unitWidth = calcUnitWidth(rect, series.startIndex, series.endIndex);
        int start = series.startIndex;
        int end = series.endIndex;
        if (isSelecting) {
            int bits;
            // Example: rect.left 0, unitWidth 8, touch x 45 and start 100 give 45 / 8 = 5 after
            // the cast, so the index is 105.
            bits = (int) ((ev.getX() - rect.left) / unitWidth) + start;
            if (bits < start) {
                bits = start;
            } else if (bits > end) {
                bits = end;
            }
            selectedIndex = bits;
            // Centres the line on the candle body, taken as 70% of the slot: slot 5 at width 8
            // gives 0 + 40 + 2.8 = 42.8.
            crossX = rect.left + (bits - start) * unitWidth + unitWidth * 0.7f / 2f;
        }

        draw(canvas, rect, series, isSelecting);
    }

    public String formatValue(double val) {
        // When isHkIndex is false the value is truncated toward zero by the cast, so 12.9
        // shows as 12.
        boolean valueUnitEnabled = StockFormatter.isHkIndex(securityInfo);
        String currencyUnit = StockFormatter.getUnit(securityInfo);
        if (valueUnitEnabled) {
            return StockFormatter.formatLargeNumber(val) + currencyUnit;
        } else {
            return StockFormatter.formatLargeNumber((long) val) + currencyUnit;
        }
    }

    public void drawCrossLine(Canvas canvas, RectF rect, int color) {
        ChartDrawer.drawSegment(canvas, crossX, rect.top, crossX, rect.bottom, color);
    }

    public RectF drawTitle(Canvas canvas, String text, RectF rect) {
        // mode 99 draws the boxed title, any other mode only measures the space
        return displayMode == 99 ?
                drawTitleBox(canvas, text, rect) :
                measureTitle(rect);
    }

    public boolean hasRoomFor(SuperRect rect) {
        // Stricter than fitsRect by 10 dp; the subclasses shown draw their max/min labels beside
        // the panel only when this returns false.
        return checkRoom(rect, dpToPx(10));
    }

    public RectF measureTitle(RectF rect) {
        // Lays out an empty string with the same size and padding as the boxed title, so the
        // returned rect gives the title's height and position without drawing anything.
        return ChartDrawer.layoutTextWithOffset(
                "",
                rect.left, rect.top, dpToPx(11),
                TextAxisType.LEFT_TOP,
                dpToPx(5), dpToPx(2)).rect;
    }

    public String formatTitleValue(String label, double value) {
        StringBuilder sb = this.textBuilder;
        sb.setLength(0);
        sb.append(label);
        // NaN prints as "--", and every result ends with one space, e.g. " K: " then the formatted
        // number then " ".
        if (Double.isNaN(value)) {
            sb.append("--");
        } else {
            sb.append(formatNumber(value));
        }
        return sb.append(" ").toString();
    }

    public String formatNumber(double val) {
        return StockFormatter.formatPrice(securityInfo, val);
    }

    public void setSecurityInfo(SecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
    }

    public void applyOffset(Canvas canvas, RectF rect, KLineSeries series) {
        // Only series with period 3 are shifted. Callers wrap this in canvas.save/restore, because
        // the translate and the clip stay on the canvas.
        if (series.period == 3) {
            // shift by the scroll offset and clip away the shifted part
            float f = series.scrollOffset;
            canvas.translate(f, 0);
            clipRect.set(rect);
            // The clip is set after the translate, so it is in shifted coordinates: with f = -20
            // its left edge moves in by 20, which lands back on rect.left on screen and keeps
            // drawing inside the panel.
            if (f < 0) {
                clipRect.left += Math.abs(f);
            } else {
                clipRect.right -= Math.abs(f);
            }
            canvas.clipRect(clipRect);
        }
    }

    protected void drawPoints(Canvas canvas, RectF mainRect, float unitWidth, int start, double minValue, double maxValue) {
        List<Pair<Integer, Double>> points = this.dataPoints;
        if (points.isEmpty()) return;
        // draw point
        textPaint.reset();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(dpToPx(1.5f));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        double unit = ChartDrawer.getPixelsPerUnit(mainRect, maxValue, minValue);
        int radius = dpToPx(10);
        for (Pair<Integer, Double> p : points) {
            canvas.drawCircle(
                    ChartDrawer.xPosition(mainRect, unitWidth, p.first, start),
                    ChartDrawer.yPosition(mainRect, p.second, maxValue, unit),
                    radius, textPaint);
        }
    }

    public void setPoints(List<Pair<Integer, Double>> pointsList) {
        // A null list is ignored and the previous points stay; the subclasses shown also overwrite
        // dataPoints from getPoints on every draw.
        if (pointsList == null) return;
        dataPoints = pointsList;
    }

    public void setVisible(boolean flag) {
        visible = flag;
    }

    public boolean fitsRect(SuperRect rect) {
        return checkRoom(rect, 0);
    }

    private boolean checkRoom(SuperRect rect, int offset) {
        int i = dpToPx(5);
        return rect != null && rect.isWithinLimit(rect.height() - i - offset);
    }

    /**
     * Empty hook; the subclasses override it to drop their cached series values after calling
     * super.
     */
    public void reset() {

    }
}
