/*
 * Static helpers that draw a candlestick chart on an Android Canvas. They map bar indexes to x and
 * prices to y, draw candle bodies with wicks and one polyline per series, place anchored text and
 * boxed labels, find a value range, and move or resize the visible index window from a drag
 * distance. Every call shares one static TextPaint, one static Paint, one FontMetrics and a
 * growing list of Paths, and resets the paint before using it. Text placement goes measureText,
 * then alignmentOffset, then an optional applyOffset and border, then an optional clampToBounds;
 * the resulting TextBounds is then drawn by drawText or drawTextInBoxWithBackground.
 */
package com.zenbedex.widget.graph.library.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import com.zenbedex.widget.graph.library.BaseGraphView;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.KLineSeries;

import java.util.ArrayList;
import java.util.List;

public class ChartDrawer {

    private static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Grows on demand and never shrinks; obtainPaths resets and returns this same list, so Paths
     * handed out are only good until the next call.
     */
    private static final List<Path> pathPool = new ArrayList<>();
    private static final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private static final int RED_COLOR = Color.parseColor("#FF4A4A");
    private static final int GREEN_COLOR = Color.parseColor("#21CE99");


    /**
     * Turns a drag of distance over length into a whole number of bars and applies it to both ends
     * of the window at once. A negative delta widens the window and a positive one narrows it;
     * either way the view is invalidated only when the change is accepted. Example: window 0..99
     * with distance equal to a tenth of length gives delta 10, so the window becomes 10..89.
     */
    public static void scrollIndexRange(float distance, float length, KLineSeries kLineSeries, BaseGraphView graphView) {
        int toIndexDelta = toIndexDelta(distance, kLineSeries, length);
        if (Math.abs(toIndexDelta) > 30) {
            toIndexDelta = 2;
        }
        if (toIndexDelta < 0) {
            // Widening may not pass the last bar, so the end is pinned to size minus one while the
            // start still moves by the full delta.
            int endIndex = kLineSeries.endIndex + Math.abs(toIndexDelta);
            if (endIndex > kLineSeries.size() - 1) {
                endIndex = kLineSeries.size() - 1;
            }
            int startIndex = kLineSeries.startIndex - Math.abs(toIndexDelta);
            int spanSize = endIndex - startIndex + 1;
            // The change is all or nothing: if the start would drop below 0 or the span would
            // reach 200 bars, the window stays as it was.
            if (spanSize < 200 && startIndex >= 0) {
                kLineSeries.startIndex = startIndex;
                kLineSeries.endIndex = endIndex;
                graphView.invalidate();
            }
        } else if (toIndexDelta > 0) {
            int endIndex = kLineSeries.endIndex - toIndexDelta;
            int startIndex = kLineSeries.startIndex + toIndexDelta;
            int spanSize = endIndex - startIndex + 1;
            // Narrowing stops once the window would hold 50 bars or fewer, or the ends would meet
            // or cross.
            if (spanSize <= 50 || endIndex <= startIndex) {
                return;
            }
            kLineSeries.startIndex = startIndex;
            kLineSeries.endIndex = endIndex;
            graphView.invalidate();
        }
    }

    /**
     * Scales the visible bar count by dis/length and truncates toward zero. Magnitudes between 0.5
     * and 1 are pushed away from zero first, so a slow drag still moves one bar. Example: 40 bars
     * at a ratio of 0.02 gives 0.8, then 1.8, which truncates to 1; -0.8 gives -1.
     */
    private static int toIndexDelta(float dis, KLineSeries kLineSeries, float length) {
        float indexDelta = (kLineSeries.endIndex - kLineSeries.startIndex + 1) * (dis / length);
        if (Math.abs(indexDelta) > 0.5 && Math.abs(indexDelta) < 1) {
            return (int) (indexDelta + Math.signum(indexDelta));
        }
        return (int) (indexDelta);
    }


    public static void drawSegment(Canvas canvas, float startX, float startY, float stopX, float stopY, int color) {
        Paint paint = linePaint;
        paint.reset();
        paint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * Passes the sign from Double.compare straight to StockFormatter.getChangeColor; drawCandles
     * uses it to color each candle by close against open.
     */
    public static int computeStep(int s) {
        return StockFormatter.getChangeColor(s);
    }


    /**
     * Anchors the text at (x, y) by dest with no padding, draws it at the baseline origin and
     * returns the box it covers.
     */
    public static RectF drawAlignedText(Canvas canvas, String text, float textSize, int textColor, float x, float y, TextAxisType dest) {
        TextBounds t = layoutText(text, x, y, textSize, dest);
        drawText(canvas, text, textSize, textColor, t.originX, t.originY);
        return t.rect;
    }

    /**
     * originY is the baseline, not the top; the layout methods turn a top y into a baseline before
     * calling this.
     */
    private static void drawText(Canvas canvas, String text, float textSize, int textColor, float originX, float originY) {
        TextPaint paint = textPaint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        canvas.drawText(text, originX, originY, paint);
    }


    /**
     * Same as drawAlignedText, except the text is first pushed padding pixels inward from the
     * anchor by applyOffset; no border is added.
     */
    public static RectF drawFittedText(Canvas canvas, String text, float textSize, int textColor, float x, float y, TextAxisType dest, int padding) {
        TextBounds t = layoutTextWithOffset(text, x, y, textSize, dest, padding, 0);
        drawText(canvas, text, textSize, textColor, t.originX, t.originY);
        return t.rect;
    }


    /**
     * The fill is drawn before the stroke so that the border stays on top of the fill edge.
     */
    private static void drawRoundRect(Canvas canvas, RectF rect, int rectBorderColor, int rectFillColor, int cornder) {
        TextPaint paint = textPaint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(rectFillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, cornder, cornder, paint);
        paint.setColor(rectBorderColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, cornder, cornder, paint);
    }

    /**
     * A radius of 0 gives square corners; the box is t.rect, so any border must already be in t,
     * for example from layoutTextWithOffset.
     */
    public static void drawTextInBox(Canvas canvas, String text, float textSize, TextBounds t, int textColor, int rectBorderColor, int rectFillColor) {
        drawTextInBoxWithBackground(canvas, text, textSize, t, textColor, rectBorderColor, rectFillColor, 0);
    }

    public static void drawTextInBoxWithBackground(Canvas canvas, String text, float textSize, TextBounds t, int textColor, int rectBorderColor, int rectFillColor, int radius) {
        drawRoundRect(canvas, t.rect, rectBorderColor, rectFillColor, radius);
        drawText(canvas, text, textSize, textColor, t.originX, t.originY);
    }

    /**
     * The steps run in order: align to the anchor, shift inward by offset, then pass the border
     * negated to inset, which applies to the box after the shift.
     */
    public static TextBounds layoutTextWithOffset(String text, float x, float y, float textSize, TextAxisType dest, int offset, int border) {
        TextBounds t = layoutText(text, x, y, textSize, dest);
        applyOffset(t, dest, offset);
        t.inset(-border, -border);
        return t;
    }

    /**
     * Measures with (x, y) as the top left corner, then shifts by the alignment offset. Example:
     * CENTER with a 40 by 12 box moves it by (-20, -6), so (x, y) ends up in its middle.
     */
    public static TextBounds layoutText(String text, float x, float y, float textSize, TextAxisType dest) {
        TextBounds t = measureText(text, x, y, textSize);
        float[] offset = alignmentOffset(t.textWidth, t.textHeight, dest);
        t.translate(offset[0], offset[1]);
        return t;
    }


    /**
     * The height is taken from the text size, not from the font's line height. The baseline is y
     * minus the ascent; the ascent is negative, so with an ascent of -18 and y of 100 the baseline
     * falls at 118. The box bottom also adds the descent.
     */
    private static TextBounds measureText(String text, float x, float y, float textSize) {
        TextBounds textRect = new TextBounds();
        TextPaint textPaint = ChartDrawer.textPaint;
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        float strWidth = textPaint.measureText(text);
        float textHeight = textPaint.getTextSize();
        textRect.textWidth = strWidth;
        textRect.textHeight = textHeight;
        Paint.FontMetrics metrics = fontMetrics;
        textPaint.getFontMetrics(metrics);
        textRect.originX = (x);
        textRect.originY = (y - metrics.ascent);
        textRect.rect.set(x, y, strWidth + x, textHeight + y + metrics.descent);
        return textRect;
    }

    /**
     * Moves the box away from the anchor toward its inside: LEFT cases move right, RIGHT cases
     * left, TOP cases down, BOTTOM cases up. CENTER has no case, so it does not move.
     */
    private static TextBounds applyOffset(TextBounds t, TextAxisType dest, int offset) {
        switch (dest) {
            case LEFT_TOP:
                t.translate(offset, offset);
                break;
            case LEFT_CENTER:
                t.translate(offset, 0);
                break;
            case LEFT_BOTTOM:
                t.translate(offset, -offset);
                break;
            case RIGHT_TOP:
                t.translate(-offset, offset);
                break;
            case RIGHT_CENTER:
                t.translate(-offset, 0);
                break;
            case RIGHT_BOTTOM:
                t.translate(-offset, -offset);
                break;
            case CENTER_TOP:
                t.translate(0, offset);
                break;
            case CENTER_BOTTOM:
                t.translate(0, -offset);
                break;
        }
        return t;
    }

    public static void drawColoredText(Canvas canvas, float x, float y, String[] strings, int[] colors, int textSize, TextAxisType tyep) {
        drawColoredTextFitted(canvas, x, y, strings, colors, textSize, tyep, -1);
    }


    /**
     * Joins the strings into one text and gives each part its own color span, so colors needs at
     * least as many entries as strings. The layout width is the measured text width, shrunk by
     * fitTextSize when spanSize is 1 or more. The layout is then drawn translated to the aligned
     * origin, between save and restore so the canvas state is unchanged afterwards.
     */
    public static void drawColoredTextFitted(Canvas canvas, float x, float y, String[] strings, int[] colors, int textSize, TextAxisType type, int spanSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < strings.length; i++) {
            int start = builder.length();
            builder.append(strings[i]);
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextPaint textPaint = ChartDrawer.textPaint;
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        int containerSpan = fitTextSize(textPaint, textSize, builder.toString(), spanSize);
        StaticLayout staticLayout = new StaticLayout(builder, textPaint, containerSpan, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        float[] origin = alignOrigin(x, y, staticLayout.getWidth(), staticLayout.getHeight(), type);
        float xx = origin[0];
        float yy = origin[1];
        canvas.save();
        canvas.translate(xx, yy);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the text width rounded to whole pixels, not a text size. With widthPixels below 1
     * there is no limit. Otherwise the paint's size drops by 2 each pass until the width fits.
     * Example: size 24 measuring 130 against a limit of 100 steps down through 22, 20 and so on.
     * The smaller size stays on the paint for the StaticLayout that follows.
     */
    private static int fitTextSize(TextPaint mPaint, int mCell, String mStr, int widthPixels) {
        int textSize = (int) (mPaint.measureText(mStr) + 0.5);
        if (widthPixels < 1) {
            return textSize;
        }
        while (textSize > widthPixels) {
            mCell = mCell - 2;
            mPaint.setTextSize(mCell);
            textSize = (int) (mPaint.measureText(mStr) + 0.5);
        }
        return textSize;
    }

    /**
     * A null dest keeps (x, y) as the top left corner of the layout.
     */
    private static float[] alignOrigin(float x, float y, float boundsWidth, float boundsHeight, TextAxisType dest) {
        if (dest == null) {
            return new float[]{x, y};
        }
        float[] offset = alignmentOffset(boundsWidth, boundsHeight, dest);
        return new float[]{x + offset[0], y + offset[1]};
    }

    /**
     * Gives the shift that moves a box whose top left corner is at the anchor so that the named
     * point of the box lands on the anchor; LEFT_TOP and null give (0, 0).
     */
    private static float[] alignmentOffset(float boundsWidth, float boundsHeight, TextAxisType dest) {
        if (dest == null) {
            return new float[]{0, 0};
        }
        float offsetX = 0f;
        float offsetY = 0f;
        switch (dest) {
            case LEFT_TOP:
                break;
            case LEFT_CENTER:
                offsetY = -boundsHeight / 2f;
                break;
            case LEFT_BOTTOM:
                offsetY = -boundsHeight;
                break;

            case RIGHT_TOP:
                offsetX = -boundsWidth;
                break;
            case RIGHT_CENTER:
                offsetX = -boundsWidth;
                offsetY = -boundsHeight / 2f;
                break;
            case RIGHT_BOTTOM:
                offsetX = -boundsWidth;
                offsetY = -boundsHeight;
                break;

            case CENTER_TOP:
                offsetX = -boundsWidth / 2f;
                break;
            case CENTER_BOTTOM:
                offsetX = -boundsWidth / 2f;
                offsetY = -boundsHeight;
                break;
            case CENTER:
                offsetX = -boundsWidth / 2f;
                offsetY = -boundsHeight / 2f;
                break;

        }
        return new float[]{offsetX, offsetY};
    }

    public static double[] computeSeriesRange(double[][] series, int startIndex, int endIndex) {
        return computeSeriesRangeFiltered(series, startIndex, endIndex, false);
    }


    /**
     * Returns {min, max} over every series from startIndex to endIndex inclusive, and {0, 0} for
     * no series or a reversed range. Each series needs at least endIndex + 1 values. Example: {{3,
     * 5}, {4, 1}} over 0..1 starts from 3, gets max 4 and min 3 at index 0, then max 5 and min 1,
     * and returns {1, 5}.
     */
    public static double[] computeSeriesRangeFiltered(double[][] series, int startIndex, int endIndex, boolean filterInvalid) {
        double[] range = {0, 0};
        if (series == null || series.length == 0 || startIndex > endIndex) {
            return range;
        }
        int seriesCount = series.length;
        double max = firstValidValue(series[0], startIndex, endIndex, filterInvalid);
        double min = max;
        // The last slot carries the running max, and then the running min, so that findMax and
        // findMin fold it together with the current column.
        double[] dis = new double[seriesCount + 1];
        while (startIndex <= endIndex) {
            for (int i = 0; i < seriesCount; i++) {
                dis[i] = series[i][startIndex];
            }
            dis[seriesCount] = max;
            max = findMax(filterInvalid, dis);
            dis[seriesCount] = min;
            min = findMin(filterInvalid, dis);
            startIndex++;
        }
        range[0] = min;
        range[1] = max;
        return range;
    }




    /**
     * Each bar's left edge comes from xPosition, its body is spacing times candleWidthFactor wide,
     * and its wick runs through the body's middle. A price equal to lowest maps to bounds.top and
     * one equal to top maps to bounds.bottom, with a straight-line scale in between.
     */
    public static void drawCandles(Canvas canvas, List<KLineEntity> entities, int startIndex, int endIndex, float spacing, double top, double lowest, float candleWidthFactor, RectF bounds) {
        Paint paint = linePaint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        final double px = calcPixelsPerUnit(bounds, lowest, top);
        for (int idx = startIndex; idx <= endIndex; idx++) {
            KLineEntity entity = entities.get(idx);
            final float xPosition = xPosition(bounds, spacing, idx, startIndex);
            final float candleWidth = spacing * candleWidthFactor;
            final float centerX = xPosition + candleWidth / 2.0f;

            final float highY = ChartDrawer.yPosition(bounds, entity.highest, lowest, px);
            final float lowY = ChartDrawer.yPosition(bounds, entity.lowest, lowest, px);
            final float openY = ChartDrawer.yPosition(bounds, entity.open, lowest, px);
            float closeY = ChartDrawer.yPosition(bounds, entity.close, lowest, px);

            // keep a flat candle visible as a one pixel body
            if (Float.compare(openY, closeY) == 0) {
                closeY += 1;
            }
            int color = computeStep(Double.compare(entity.close, entity.open));
            paint.setColor(color);
            // drawRect is given the smaller y first, so the body keeps a positive height whichever
            // of open and close is higher on screen.
            if (openY > closeY) {
                canvas.drawLine(centerX, lowY, centerX, highY, paint);
                canvas.drawRect(xPosition, closeY, xPosition + candleWidth, openY, paint);
            } else {
                canvas.drawLine(centerX, lowY, centerX, highY, paint);
                canvas.drawRect(xPosition, openY, xPosition + candleWidth, closeY, paint);
            }
        }
    }

    /**
     * Left edge of a bar's slot, counted from the first visible bar; with spacing 10, idx 5 and
     * startIndex 2 this is left + 30.
     */
    public static float xPosition(RectF bounds, float spacing, int idx, int startIndex) {
        return (bounds.left + spacing * (idx - startIndex));
    }

    public static float yPosition(RectF bounds, double price, double lowest, double px) {
        return (float) (bounds.top + ((lowest - price) * px));
    }

    /**
     * Empty bounds give NaN. An equal lowest and top give 0 rather than dividing by zero, so every
     * price lands on bounds.top.
     */
    public static double calcPixelsPerUnit(RectF bounds, double lowest, double top) {
        if (bounds.isEmpty())
            return Double.NaN;
        if (Double.compare(lowest, top) == 0)
            return 0;
        return bounds.height() / (lowest - top);
    }


    /**
     * Always passes true, so values that are NaN or exactly zero are left out of the lines.
     */
    public static void drawLines(Canvas canvas, double[][] series, RectF bounds, int startIndex, int endIndex, float spacing, double top, double lowest, int[] colors, float width, int packageSize) {
        drawLinesFiltered(canvas, series, bounds, startIndex, endIndex, spacing, top, lowest, colors, width, true, packageSize);
    }

    /**
     * If the series and colors counts differ, nothing is drawn. Each series builds one pooled Path
     * whose points sit at 0.7 times half the spacing past each slot's left edge. A skipped value
     * leaves no break: the next kept point is joined with lineTo from the last one.
     */
    public static void drawLinesFiltered(Canvas m, double[][] series, RectF rectf, int startIndex, int endIndex, float spacing, double top, double low, int[] colors, float width, boolean impotFlag, int size) {
        if (series.length != colors.length) {
            return;
        }
        int seriesCount = series.length;
        List<Path> paths = obtainPaths(seriesCount);
        // The low and top arguments land in the (top, low) parameters of getPixelsPerUnit, which
        // gives height / (low - top), the same scale that drawCandles uses.
        final double px = getPixelsPerUnit(rectf, low, top);
        int idx = startIndex;
        while (idx <= endIndex) {
            final float xPosition = ChartDrawer.xPosition(rectf, spacing, idx, startIndex) + 0.7f * spacing / 2.0f;
            for (int i = 0; i < seriesCount; i++) {
                double price = series[i][idx];
                // round to the precision given by the size factor
                if (!Double.isNaN(price))
                    price = Math.round(price * size) / (double) size;
                // Because && binds tighter than ||, NaN is always skipped, and zero is skipped
                // only when impotFlag is set.
                if (impotFlag && isInvalidValue(price) || Double.isNaN(price))
                    continue;
                Path p = paths.get(i);
                final float yPosition = ChartDrawer.yPosition(rectf, price, low, px);
                appendPathPoint(p, xPosition, yPosition);
            }
            idx++;
        }
        for (int i = 0; i < seriesCount; i++) {
            Path p = paths.get(i);
            int color = colors[i];
            drawPathStroke(m, p, color, width);
        }
    }

    public static void drawPathStroke(Canvas canvas, Path path, int color, float width) {
        Paint paint = linePaint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    /**
     * Adds Paths until the pool holds needs of them and resets only the first needs. It returns
     * the whole pool, which can be longer than needs.
     */
    public static List<Path> obtainPaths(int needs) {
        int exists = pathPool.size();
        if (needs > exists) {
            int next = needs - exists;
            while (next > 0) {
                pathPool.add(new Path());
                next--;
            }
        }
        for (int idx = 0; idx < needs; idx++) {
            Path p = pathPool.get(idx);
            p.reset();
        }
        return pathPool;
    }

    /**
     * The first point of an empty path starts it with moveTo; every later point is joined to the
     * one before with lineTo.
     */
    public static void appendPathPoint(Path path, float x, float y) {
        if (path.isEmpty()) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    /**
     * Differs from calcPixelsPerUnit only when top equals low: this returns NaN, so every y
     * computed with it is NaN.
     */
    public static double getPixelsPerUnit(RectF rectf, double top, double low) {
        if (rectf.isEmpty())
            return Double.NaN;
        if (Double.compare(top, low) == 0)
            return Double.NaN;
        return rectf.height() / (top - low);
    }


    /**
     * Starts from the first valid value, then scans them all. Without the filter, a NaN never wins
     * a comparison and so never replaces the current max; the result is NaN only when the start
     * value is NaN.
     */
    private static double findMax(boolean filterInvalid, double... dis) {
        if (dis == null || dis.length == 0) {
            return 0;
        }
        double max = firstValidValue(dis, 0, dis.length - 1, filterInvalid);
        for (double getter : dis) {
            if (!filterInvalid || !isInvalidValue(getter)) {
                if (getter > max)
                    max = getter;
            }
        }
        return max;
    }

    private static double findMin(boolean filterInvalid, double... dis) {
        if (dis == null || dis.length == 0) {
            return 0;
        }
        double min = firstValidValue(dis, 0, dis.length - 1, filterInvalid);
        for (double getter : dis) {
            if (!filterInvalid || !isInvalidValue(getter)) {
                if (getter < min)
                    min = getter;
            }
        }
        return min;
    }


    /**
     * Double.compare treats -0.0 as different from 0, so negative zero counts as valid.
     */
    public static boolean isInvalidValue(double price) {
        return Double.isNaN(price) || (Double.compare(0, price) == 0);
    }

    /**
     * Returns the first value in the inclusive range that is not NaN and, when filtering, not
     * zero. If none is found, the second loop falls back to the first non-NaN value, so a range of
     * only zeros gives 0 and a range of only NaN gives NaN.
     */
    public static double firstValidValue(double[] doubles, int startIndex, int endIndex, boolean filterInvalid) {
        if (doubles == null || doubles.length == 0)
            return Double.NaN;
        int i = startIndex;
        while (i <= endIndex) {
            double remarkerAt = doubles[i];
            if (filterInvalid && isInvalidValue(remarkerAt)) {
            } else {
                if (!Double.isNaN(remarkerAt))
                    return doubles[i];
            }
            ++i;
        }
        while (startIndex <= endIndex) {
            double remarkerAt = doubles[startIndex];
            if (!Double.isNaN(remarkerAt))
                return doubles[startIndex];
            ++startIndex;
        }
        return Double.NaN;
    }


    /**
     * Lays the text out as layoutTextWithOffset does, then moves the result back inside bound.
     */
    public static TextBounds layoutTextWithinBounds(String text, float textSize, float x, float y, TextAxisType dest, int offset, int border, RectF bound) {
        TextBounds t = layoutTextWithOffset(text, x, y, textSize, dest, offset, border);
        clampToBounds(t, bound);
        return t;
    }


    /**
     * A box not fully inside bound is shifted back in on each axis where it is smaller than bound;
     * on an axis where it is as large or larger it is not moved. Example: bound 0..100 and box
     * 90..110 give deltaX -10, so the box becomes 80..100. If a box sticks out on both sides of an
     * axis, the right or bottom correction is the one applied.
     */
    public static TextBounds clampToBounds(TextBounds t, RectF bound) {
        RectF textRect = t.rect;
        boolean intersectsWidth = bound.contains(textRect);
        if (!intersectsWidth) {
            float deltaX = 0;
            float deltaY = 0;
            if (textRect.width() < bound.width()) {
                if (textRect.left < bound.left)
                    deltaX = bound.left - textRect.left;
                if (textRect.right > bound.right)
                    deltaX = bound.right - textRect.right;
            }
            if (textRect.height() < bound.height()) {
                if (textRect.top < bound.top)
                    deltaY = bound.top - textRect.top;
                if (textRect.bottom > bound.bottom)
                    deltaY = bound.bottom - textRect.bottom;
            }
            t.translate(deltaX, deltaY);
        }
        return t;
    }

}
