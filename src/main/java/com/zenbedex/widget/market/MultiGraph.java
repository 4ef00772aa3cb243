/*
 * Draws a two-panel market chart for up to 30 entries. The upper panel holds a price line over a
 * faint filled turnover line, a date strip sits under it, and the lower panel holds signed bars
 * from the delta series. setData stores a GraphData, and refreshData turns it into cached pixel
 * data: ranges, label points, line points and bar rects. onMeasure sets the layout rects, and
 * onDraw only paints from those caches. Touches keep a copy of the last event; when showCrosshair
 * is true, drawCrosshair maps that event's X to an entry and draws the crosshair, the tooltip and
 * a date tag. Every draw step shares one textPaint and one path and resets them before use.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import cn.belnorex.utils.DateUtils;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.widget.graph.library.helper.GestureCallbacks;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MultiGraph extends View {

    /**
     * Resolved once, when the class loads, through BaseApplication rather than the view's Context;
     * they become the top and bottom stops of the turnover fill gradient.
     */
    private static final int colorMasterBlue = BaseApplication.getColorRes(R.color.st_bg_common_master_blue);
    private static final int colorBlue25 = BaseApplication.getColorRes(R.color.blue_25);

    /**
     * Called by every constructor before any layout. It fixes the colours, the converted sizes and
     * the font metrics that onMeasure, refreshData and the draw methods read later.
     */
    private void init(Context context, AttributeSet attrs) {
        gridColor = ContextCompat.getColor(context, R.color.st_bg_div_common_bottom);
        axisTextColor = ContextCompat.getColor(context, R.color.blue_color_60);
        highlightTextColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        labelBorderColor = ContextCompat.getColor(context, R.color.st_text_gray);
        labelFillColor = ContextCompat.getColor(context, R.color.st_bg_black_pressed);
        labelColor = ContextCompat.getColor(context, R.color.white_color_50);
        trendColors = new android.util.Pair<>(ContextCompat.getColor(context, R.color.st_bg_common_master_red), ContextCompat.getColor(context, R.color.light_green));
        gradientColors = new int[]{colorMasterBlue, colorBlue25};
        crosshairColor = ContextCompat.getColor(context, R.color.st_bg_div_common_bottom);
        dateColor = ContextCompat.getColor(context, R.color.white_color_50);
        fillColor = ContextCompat.getColor(context, R.color.rect_gray);
        emptyTextColor = ContextCompat.getColor(context, R.color.white_color_50);
        dividerColor = ContextCompat.getColor(context, R.color.white_color_3);

        // Converted to whole pixels once here, so a later change of display density is not picked
        // up by this instance.
        labelTextSize = spToPx(11);
        smallTextSize = spToPx(10);
        thinStroke = dpToPx(0.5f);
        lineWidth = dpToPx(0.8f);
        crosshairWidth = dpToPx(0.5f);
        noDataTextSize = spToPx(15);
        dividerWidth = dpToPx(0.5f);
        maxLabelWidth = dpToPx(90);

        // Styled values are read by raw index (0 sub height, 1 crosshair colour, 2 top height, 3
        // dividers flag). Those indices follow the order of the MultiGraph attribute array, so
        // changing that array changes which value each read returns.
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.MultiGraph);
        topHeight = attributes.getDimensionPixelSize(2, dpToPx(160));
        subHeight = attributes.getDimensionPixelSize(0, dpToPx(90));
        crosshairColor = attributes.getColor(1, crosshairColor);
        showDividers = attributes.getBoolean(3, false);
        attributes.recycle();

        // The desired height is the two panels plus a fixed 16dp date strip, and onMeasure offers
        // it to resolveSize.
        totalHeight = topHeight + subHeight + dpToPx(16);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The paint is sized twice only to capture both font metrics. Every draw method resets
        // textPaint, so this size does not carry over into drawing.
        textPaint.setTextSize(labelTextSize);
        labelFontMetrics = textPaint.getFontMetrics();
        textLineHeight = labelFontMetrics.bottom - labelFontMetrics.top;
        textPaint.setTextSize(smallTextSize);
        smallFontMetrics = textPaint.getFontMetrics();
        // Read once, so a later change to the up/down colour setting needs a new view to take
        // effect; it swaps red and green for the labels and the bars.
        colorInverted = AppConfigManager.getInstance().isGreenUpRedDown();

        gestureListener = new GestureCallbacks();
        gestureDetector = new GestureDetector(context, new GraphGestureListener(this));

        // Replaces the default GestureCallbacks created two lines above. The GestureDetector keeps
        // its own GraphGestureListener, which is separate from this handler.
        setGraphGestureListener(new GraphTouchHandler(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null or empty data set draws only the no-data text. Cached points from an earlier data
        // set may still exist, but they are not drawn.
        if (data == null || data.getCount() <= 0) {
            drawNoData(canvas);
        } else {
            // The drawing order sets the layers: frames first, then the turnover fill under the
            // price line, then bars and labels, and the crosshair last so it covers everything.
            drawFrames(canvas);
            drawSecondaryLine(canvas);
            drawPrimaryLine(canvas);
            drawBars(canvas);
            drawLeftLabels(canvas);
            drawDateLabels(canvas);
            if (showCrosshair) {
                drawCrosshair(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every cached point is in pixels taken from the rects set in onMeasure, so a new size
        // forces a full rebuild. The first layout arrives with old sizes of 0 and also triggers
        // it.
        if (w != oldw || h != oldh) {
            refreshData();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The screen width and totalHeight are only the wanted size; resolveSize clamps them to
        // the parent's measure specs.
        int width = resolveSize(screenWidth, widthMeasureSpec);
        int height = resolveSize(totalHeight, heightMeasureSpec);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = width - getPaddingRight();
        int bottom = height - getPaddingBottom();
        contentRect.set(left, top, right, bottom);
        // The top panel, the 16dp date strip and the bottom panel are stacked inside the padding.
        // The bottom panel may run past the view if the measured height is smaller than
        // totalHeight.
        topRect.set(left, top, right, top + topHeight);
        dateRect.set(left, topRect.bottom, right, topRect.bottom + dpToPx(16));
        bottomRect.set(left, dateRect.bottom, right, dateRect.bottom + subHeight);
        // The price and turnover lines use only the lower 90% of the top panel. With a 160px
        // panel, the top 16px stay free above the highest point.
        primaryArea.set(left, topRect.bottom - topRect.height() * 0.9f, right, topRect.bottom);
        // The bars are inset by one label line at the top and bottom, leaving room for the max and
        // min delta labels drawn in drawLeftLabels.
        barArea.set(left, bottomRect.top + textLineHeight, right, bottomRect.bottom - textLineHeight);
        // Copies the date strip's top and bottom once; drawDateHighlight later changes only left
        // and right.
        highlightRect.set(dateRect);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The system may reuse the event object after dispatch, so a private copy is kept for
        // drawCrosshair, and the previous copy is recycled first.
        if (lastMotionEvent != null)
            lastMotionEvent.recycle();
        lastMotionEvent = MotionEvent.obtain(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            // MOVE goes to gestureListener.onActionUp, while UP, OUTSIDE and CANCEL all end the
            // gesture through onTouchEnd.
            case MotionEvent.ACTION_MOVE:
                gestureListener.onActionUp(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                gestureListener.onTouchEnd(event);
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /**
     * Null or empty data is accepted: refreshData then changes nothing and onDraw shows the
     * no-data text.
     */
    public void setData(GraphData data) {
        this.data = data;
        this.refreshData();
        this.invalidate();
    }

    public void setGraphGestureListener(GestureCallbacks listener) {
        // Null falls back to a fresh default instance, so onTouchEvent never has to check
        // gestureListener for null.
        if (listener == null) {
            gestureListener = new GestureCallbacks();
        } else {
            gestureListener = listener;
        }
    }


    private void drawCrosshair(Canvas canvas) {
        // With no touch yet, a synthetic event at x = 0 places the crosshair on entry 0.
        if (lastMotionEvent == null)
            lastMotionEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 0f, 0f, 0f, 0f, 0, 0f, 0f, 0, 0);
        // The width is split into 29 steps, so entries 0 to 29 run edge to edge. For example, with
        // a width of 291 and thinStroke 1, pointWidth is 289 / 29 ≈ 9.97, and x = 100 gives (100 −
        // 1) / 9.97 ≈ 9.9, which truncates to entry 9.
        float pointWidth = ((primaryArea.width() - 2 * thinStroke)) / 29;
        int position = (int) ((lastMotionEvent.getX() - primaryArea.left - thinStroke) / pointWidth); //计算出选中点的数据位置
        if (position < 0) {
            position = 0;
        } else if (position >= 30) {
            position = 29;
        }

        // Short series clamp the slot to the last real entry, so primaryPoints.get below stays
        // within the list, which has getCount entries.
        if (position >= data.getCount()) {
            position = data.getCount() - 1;
        }

        float crosshairX = primaryArea.left + thinStroke + position * pointWidth;
        float crosshairY = primaryPoints.get(position).y;
        // labelInfos is keyed by tooltip row: price at 0, ratio and delta at their GraphData
        // indices, turnover at 3 and volume at 4. drawTooltip reads keys 0 to 4, so the two
        // indices need to be 1 and 2.
        LabelInfo info = new LabelInfo(formatPercentWithColor(data.getPriceSeries().getValue(position), false, true, 2).first);
        labelInfos.put(0, info);
        info = new LabelInfo(formatAmount(data.getRatioSeries().getValue(position), false, 2));
        labelInfos.put(data.getRatioIndex(), info);
        // The delta text takes its sign colour only when shouldColorize is true; otherwise it
        // keeps LabelInfo's default white.
        android.util.Pair<String, Integer> deltaInfo = formatWithColor(data.getDeltaSeries().getValue(position), data.shouldColorize(), 2);
        info = new LabelInfo(deltaInfo.first);
        if (data.shouldColorize()) {
            info.color = deltaInfo.second;
        }
        labelInfos.put(data.getDeltaIndex(), info);
        android.util.Pair<String, Integer> turnoverInfo = formatPercentWithColor(data.getTurnoverSeries().getValue(position), false, false, 3);
        android.util.Pair<String, Integer> volumeInfo = formatPercentWithColor(data.getVolumeSeries().getValue(position), true, true, 2);
        // Both the turnover row and the volume row take their colour from the sign of the volume
        // value.
        int volumeColor = volumeInfo.second;
        labelInfos.put(3, new LabelInfo(turnoverInfo.first, volumeColor));
        labelInfos.put(4, new LabelInfo(volumeInfo.first, volumeColor));
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(crosshairWidth);
        textPaint.setColor(crosshairColor);
        // The vertical line spans the whole content area; the horizontal line passes through the
        // price point of the chosen entry.
        canvas.drawLine(crosshairX, contentRect.top, crosshairX, contentRect.bottom, textPaint);
        canvas.drawLine(contentRect.left, crosshairY, contentRect.right, crosshairY, textPaint);

        //Draw tooltip & date label
        String date = data.getDate(position);
        // When the crosshair is right of centre, the tooltip goes to the left edge so it does not
        // cover the touched point, and the other way round.
        drawTooltip(canvas, crosshairX > contentRect.centerX(), date);
        drawDateHighlight(canvas, date, crosshairX);
    }

    private void drawDateHighlight(Canvas canvas, String date, float x) {
        date = DateUtils.reformatDate(date, "yyyy-MM-dd", "MM/dd", "");
        // A 44dp tag is centred on x and clamped inside the date strip. With the strip at 0–340, a
        // tag width of 88 and x = 20, the left edge of −24 is clamped, giving 0–88. The right-edge
        // check runs second, so it wins when the strip is narrower than the tag.
        float halfWidth = dpToPx(22f);
        float left = x - halfWidth;
        float right = x + halfWidth;
        if (left <= dateRect.left) {
            left = dateRect.left;
            right = halfWidth * 2 + dateRect.left;
        }
        if (right >= dateRect.right) {
            left = dateRect.right - halfWidth * 2;
            right = dateRect.right;
        }
        highlightRect.left = left;
        highlightRect.right = right;
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(labelFillColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(highlightRect, textPaint);
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(labelBorderColor);
        textPaint.setStrokeWidth(thinStroke);
        path.reset();
        path.addRect(highlightRect, Path.Direction.CW);
        canvas.drawPath(path, textPaint);
        textPaint.reset();
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(highlightTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Subtracting half of (bottom + top) from centerY puts the middle of the font box on the
        // tag's vertical centre.
        canvas.drawText(date, highlightRect.centerX(), highlightRect.centerY() - (labelFontMetrics.bottom + labelFontMetrics.top) / 2, textPaint);

    }

    private void drawTooltip(Canvas canvas, boolean drawAtLeft, String date) {
        StaticLayout layout;
        // The layouts keep a reference to textPaint. This is why drawHeader can recolour each row
        // by setting the paint colour just before layout.draw.
        textPaint.reset();
        textPaint.setTextSize(smallTextSize);
        leftLayouts.clear();
        rightLayouts.clear();
        for (int i = 0; i < valueDescriptions.length; ++i) {
            layout = buildLayout(valueDescriptions[i], Layout.Alignment.ALIGN_NORMAL);
            leftLayouts.add(layout);
            layout = buildLayout(labelInfos.get(i).text, Layout.Alignment.ALIGN_OPPOSITE);
            rightLayouts.add(layout);
        }
        RectF rect = calculateTooltipRect(drawAtLeft);
        drawFilledBox(canvas, rect);
        drawHeader(canvas, date);
        // The layouts live for a single draw only; they are rebuilt from the current descriptions
        // and labelInfos on every crosshair frame.
        leftLayouts.clear();
        rightLayouts.clear();
    }

    private void drawHeader(Canvas canvas, String date) {
        // This is empty only if calculateTooltipRect has not filled the positions, and that method
        // always runs first in drawTooltip.
        if (columnLabelPositions.isEmpty())
            return;
        textPaint.reset();
        textPaint.setTextSize(smallTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(dateColor);

        // The header shows the date as yyyy/MM/dd plus the weekday name. If the date does not
        // parse, only the reformatted date and a space are drawn.
        String formattedDate = DateUtils.reformatDate(date, "yyyy-MM-dd", "yyyy/MM/dd", "");
        Date d = DateUtils.parseDate(date, "yyyy-MM-dd");
        String weekDay = d != null ? getWeekday(d) : "";
        canvas.drawText(formattedDate + " " + weekDay, headerPoint.x, headerPoint.y, textPaint);
        // drawFilledBox reset the paint in between, so the small text size is set again here,
        // before the layouts that were measured with it are drawn.
        textPaint.reset();
        textPaint.setTextSize(smallTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        int count = columnLabelPositions.size();
        android.util.Pair<PointF, PointF> positions;
        StaticLayout layout;
        float halfWidth;

        for (int i = 0; i < count; ++i) {
            positions = columnLabelPositions.get(i);
            // Descriptions always use dateColor, while each value takes the colour stored in its
            // LabelInfo.
            textPaint.setColor(dateColor);
            canvas.save();
            layout = leftLayouts.get(i);
            halfWidth = measureLayoutWidth(layout) / 2;
            // positions.first and positions.second come from calculateTooltipRect and are shifted
            // here by half the layout's widest line.
            canvas.translate(positions.first.x + halfWidth, positions.first.y);
            layout.draw(canvas);
            canvas.restore();
            LabelInfo labelInfo = labelInfos.get(i);
            textPaint.setColor(labelInfo.color);
            canvas.save();
            layout = rightLayouts.get(i);
            halfWidth = measureLayoutWidth(layout) / 2;
            canvas.translate(positions.second.x - halfWidth, positions.second.y);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private StaticLayout buildLayout(CharSequence text, Layout.Alignment alignment) {
        // The layout is only as wide as its text, up to maxLabelWidth. For example, text measuring
        // 250px against a 180px cap gets a 180px layout and wraps onto two lines.
        int width = (int) Math.ceil(textPaint.measureText(text.toString()) * 1.0f);
        if (maxLabelWidth < width)
            width = maxLabelWidth;
        return new StaticLayout(text, textPaint, width, alignment, 1.0f, 0.0f, true);
    }

    private float measureLayoutWidth(StaticLayout layout) {
        float width = layout.getWidth();
        // A wrapped layout reports the cap as its width, so the widest real line is used instead.
        // A single line keeps the layout width, which is already its measured text width.
        if (layout.getLineCount() > 1) {
            width = 0f;
            for (int i = 0; i < layout.getLineCount(); ++i) {
                float w = layout.getLineWidth(i);
                if (w > width)
                    width = w;
            }
        }
        return width;
    }

    private RectF calculateTooltipRect(boolean drawAtLeft) {
        // interventionCount is an 8dp gap used between the header and the first row and after
        // every row; the other values are also dp spacings turned into pixels.
        int edgePadding = dpToPx(6.0f);
        int horizontalPadding = dpToPx(4.0f);
        int interventionCount = dpToPx(8.0f);
        int columnInterval = dpToPx(19.0f);
        int leftWidth = 0;
        int rightWidth = 0;
        int count = leftLayouts.size();
        int width;

        for (int i = 0; i < count; ++i) {
            width = (int) Math.ceil(measureLayoutWidth(leftLayouts.get(i)));
            if (width > leftWidth)
                leftWidth = width;
            width = (int) Math.ceil(measureLayoutWidth(rightLayouts.get(i)));
            if (width > rightWidth)
                rightWidth = width;
        }
        // The box is as wide as the widest description plus the widest value, plus padding on both
        // sides and a 19dp gap between the two columns.
        width = 2 * horizontalPadding + columnInterval + leftWidth + rightWidth;
        RectF rect = new RectF();
        rect.top = contentRect.top;
        if (drawAtLeft) {
            rect.left = contentRect.left;
            rect.right = contentRect.left + width;
        } else {
            rect.right = contentRect.right;
            rect.left = contentRect.right - width;
        }
        // smallFontMetrics.top is negative, so this baseline sits one ascent below the 6dp top
        // padding, keeping the header inside the box.
        float y = rect.top + edgePadding - smallFontMetrics.top;
        headerPoint.set(rect.centerX(), y);
        columnLabelPositions.clear();
        PointF left, right;
        float halfHeight;
        StaticLayout layout;
        int h, totalHeight = 0, lc;
        // Rows start below the header's line height plus one 8dp gap.
        y = rect.top + edgePadding + (smallFontMetrics.bottom - smallFontMetrics.top) + interventionCount;

        for (int i = 0, total = valueDescriptions.length; i < total; ++i) {
            layout = leftLayouts.get(i);
            // Row height comes from the description layout alone, plus the 8dp gap.
            h = layout.getHeight() + interventionCount;
            lc = layout.getLineCount();
            android.util.Pair<PointF, PointF> position = new android.util.Pair<>(new PointF(), new PointF());
            left = position.first;
            left.x = rect.left + horizontalPadding;
            right = position.second;
            right.x = rect.right - horizontalPadding;
            left.y = y + totalHeight;
            if (lc > 1) {
                // A wrapped description moves its value down to the middle of the row. For
                // example, a two-line layout 56px high with 26px lines gives an offset of (56 −
                // 26) / 2 = 15.
                halfHeight = (layout.getHeight() - (smallFontMetrics.bottom - smallFontMetrics.top)) / 2f;
                right.y = left.y + halfHeight;
            } else {
                right.y = left.y;
            }
            columnLabelPositions.add(position);
            totalHeight += h;
        }
        // The bottom edge includes the gap after the last row, which acts as bottom padding.
        rect.bottom = y + totalHeight;
        return rect;
    }

    /**
     * Fills first, then strokes, so the grid-coloured outline stays visible on top of the fill.
     */
    private void drawFilledBox(Canvas canvas, RectF rect) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(fillColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, textPaint);
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(gridColor);
        textPaint.setStrokeWidth(thinStroke);
        path.reset();
        path.addRect(rect, Path.Direction.CW);
        canvas.drawPath(path, textPaint);
    }

    private void drawNoData(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(noDataTextSize);
        textPaint.setColor(emptyTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The no-data text's baseline sits on the vertical centre of the content area, and a
        // single grid line marks the bottom edge.
        canvas.drawText(getResources().getString(R.string.no_data), contentRect.centerX(), contentRect.centerY(), textPaint);
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(thinStroke);
        textPaint.setColor(gridColor);
        canvas.drawLine(contentRect.left, contentRect.bottom, contentRect.right, contentRect.bottom, textPaint);
    }

    /**
     * Only the two panels are outlined; the date strip between them has no frame.
     */
    private void drawFrames(Canvas canvas) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(thinStroke);
        textPaint.setColor(gridColor);
        path.reset();
        path.addRect(topRect, Path.Direction.CW);
        canvas.drawPath(path, textPaint);
        path.reset();
        path.addRect(bottomRect, Path.Direction.CW);
        canvas.drawPath(path, textPaint);
    }

    /**
     * Uses dividerPaint as configured in drawLeftLabels, which is its only caller.
     */
    private void drawDivider(Canvas canvas, float y) {
        if (showDividers) {
            canvas.drawLine(contentRect.left, y, contentRect.right, y, dividerPaint);
        }
    }

    private void drawBars(Canvas canvas) {
        if (bars.isEmpty())
            return;
        textPaint.reset();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        for (BarRect bar : bars) {
            textPaint.setColor(bar.color);
            canvas.drawRect(bar.rect, textPaint);
        }
    }

    /**
     * The same path is first stroked as a line, then extended down to the bottom of primaryArea,
     * back to its left edge, closed and filled.
     */
    private void drawSecondaryLine(Canvas canvas) {
        if (secondaryPoints.isEmpty())
            return;
        textPaint.reset();
        textPaint.setColor(secondaryLineColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(lineWidth);
        path.reset();
        for (PointF p : secondaryPoints) {
            // The first point starts the path with moveTo, and each later point adds a segment.
            if (path.isEmpty()) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        canvas.drawPath(path, textPaint);
        path.lineTo(secondaryPoints.get(secondaryPoints.size() - 1).x, primaryArea.bottom);
        path.lineTo(primaryArea.left, primaryArea.bottom);
        path.close();
        // The gradient is built once and cached, so its start and end points stay at the
        // primaryArea of the first draw that uses it.
        if (fillGradient == null) {
            fillGradient = new LinearGradient(primaryArea.left + (dpToPx(0.5f)),
                    primaryArea.top,
                    primaryArea.left + (dpToPx(0.5f)),
                    primaryArea.bottom,
                    gradientColors[0],
                    gradientColors[1],
                    Shader.TileMode.CLAMP);
        }
        // An alpha of 25 (of 255, about 10%) scales the gradient shader, so the fill shows faintly
        // under both lines.
        textPaint.setAlpha(25);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setShader(fillGradient);
        canvas.drawPath(path, textPaint);
    }

    private void drawPrimaryLine(Canvas canvas) {
        if (primaryPoints.isEmpty())
            return;
        textPaint.reset();
        textPaint.setColor(primaryLineColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(lineWidth);
        path.reset();
        for (PointF p : primaryPoints) {
            if (path.isEmpty()) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        canvas.drawPath(path, textPaint);
    }

    private void drawDateLabels(Canvas canvas) {
        if (dateLabelPoints.isEmpty())
            return;
        textPaint.reset();
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(axisTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The loop is bounded by the labels, not the four slots, so short series fill only the
        // first slots. A series of 25 entries gets labels for entries 0, 10 and 19 in slots 0 to
        // 2.
        int count = dateLabels.size();
        PointF p;
        for (int i = 0; i < count; ++i) {
            p = dateLabelPoints.get(i);
            canvas.drawText(dateLabels.get(i), p.x, p.y, textPaint);
        }
    }

    private void drawLeftLabels(Canvas canvas) {
        if (leftLabelPoints.isEmpty())
            return;
        textPaint.reset();
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(labelColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (showDividers) {
            dividerPaint.reset();
            dividerPaint.setColor(dividerColor);
            dividerPaint.setAntiAlias(true);
            dividerPaint.setDither(true);
            dividerPaint.setStyle(Paint.Style.STROKE);
            dividerPaint.setStrokeWidth(dividerWidth);
        }
        PointF p;
        int count = leftLabels.size();
        // Labels are drawn from the bottom up: index 0 is the minimum at the bottom edge and index
        // 4 is the maximum.
        for (int i = 0; i < count; ++i) {
            p = leftLabelPoints.get(i);
            canvas.drawText(leftLabels.get(i), p.x, p.y, textPaint);
            // When dividers are enabled, they are drawn 4dp above the three inner labels only,
            // never under the top or bottom label.
            if (i > 0 && i < count - 1) {
                drawDivider(canvas, p.y - dpToPx(4));
            }
        }
        // getColorIndex is passed on as the decimal count; SignedSeries returns 0 here, which
        // selects formatAmount's whole-number branch.
        int colorIdx = data.getDeltaSeries().getColorIndex();
        // The top label shows the delta maximum when it is positive, or when both extremes are
        // zero; the bottom label appears only for a negative minimum.
        if (maxTertiary > 0 || minTertiary == 0) {
            String label = formatAmount(maxTertiary, false, colorIdx);
            canvas.drawText(label, topLabelPoint.x, topLabelPoint.y, textPaint);
        }
        if (minTertiary < 0) {
            String label = formatAmount(minTertiary, false, colorIdx);
            canvas.drawText(label, bottomLabelPoint.x, bottomLabelPoint.y, textPaint);
        }
    }

    private void refreshData() {
        // The order matters: ranges must exist before the labels and points that divide by them,
        // and the rects from onMeasure must be set before any point is placed. When data is
        // missing, the old caches are left as they are.
        if (data != null && data.getCount() > 0) {
            updateDescriptions();
            computeRanges();
            updateGridPoints();
            updateLeftLabels();
            updateDatePoints();
            updateDateLabels();
            updateSecondaryPoints();
            updatePrimaryPoints();
            computeBars();
        }
    }

    private void updateDateLabels() {
        String date;
        int count = data.getCount();
        // Labels are picked for entries 0, 10, 19 and 29, each only if the series reaches it.
        // Fewer than 11 entries yield only the first label.
        dateLabels.clear();
        if (count > 0) {
            date = DateUtils.reformatDate(data.getDate(0), "yyyy-MM-dd", "MM/dd", "");
            dateLabels.add(date);
        }
        if (count > 10) {
            date = DateUtils.reformatDate(data.getDate(10), "yyyy-MM-dd", "MM/dd", "");
            dateLabels.add(date);
        }
        if (count >= 20) {
            date = DateUtils.reformatDate(data.getDate(19), "yyyy-MM-dd", "MM/dd", "");
            dateLabels.add(date);
        }
        if (count >= 30) {
            date = DateUtils.reformatDate(data.getDate(29), "yyyy-MM-dd", "MM/dd", "");
            dateLabels.add(date);
        }
    }

    private void updateLeftLabels() {
        leftLabels.clear();
        // Five evenly spaced values from minimum to maximum. With a minimum of 1.0 and a maximum
        // of 3.0 the step is 0.5, giving 1.0, 1.5, 2.0, 2.5 and 3.0, each with a % suffix.
        double delta = (maxPrimary - minPrimary) / 4;
        double label;
        for (int i = 1; i < 4; ++i) {
            label = minPrimary + i * delta;
            leftLabels.add(formatPercentWithColor(label, false, true, 2).first);
        }
        // Inserting the minimum at the front keeps the list in bottom-to-top order, matching
        // leftLabelPoints.
        leftLabels.add(0, formatPercentWithColor(minPrimary, false, true, 2).first);
        leftLabels.add(formatPercentWithColor(maxPrimary, false, true, 2).first);
    }

    private void updateGridPoints() {
        leftLabelPoints.clear();
        // Five text lines are spread over the full panel height. With a height of 320 and a line
        // height of 30, the gap is (320 − 150) / 4 = 42.5, so the baselines step up by 72.5.
        float h = (topRect.height() - textLineHeight * 5) / 4;
        float top = topRect.bottom - labelFontMetrics.bottom;
        PointF p;

        for (int i = 0; i < 5; ++i) {
            p = new PointF();
            p.x = topRect.left + dpToPx(2);
            p.y = top - i * (textLineHeight + h);
            leftLabelPoints.add(p);
        }
        topLabelPoint.x = bottomRect.left + dpToPx(2);
        // Subtracting the negative top metric puts the max label's text just under the panel's top
        // edge; the min label's descent touches the panel's bottom edge.
        topLabelPoint.y = bottomRect.top - labelFontMetrics.top;
        bottomLabelPoint.x = bottomRect.left + dpToPx(2);
        bottomLabelPoint.y = bottomRect.bottom - labelFontMetrics.bottom;
    }

    private void updateDatePoints() {
        dateLabelPoints.clear();
        textPaint.reset();
        textPaint.setTextSize(labelTextSize);
        // The width of a sample date, used to space four date slots
        // evenly. Width 340 and text 30 give gaps of 73.3 and centres at 15, 118.3, 221.7 and 325
        // from the left.
        float dateWidth = textPaint.measureText("00/00");
        float gap = (dateRect.width() - 4 * dateWidth) / 3;
        float left = dateRect.left + dateWidth / 2;
        PointF p;

        for (int i = 0; i < 4; ++i) {
            p = new PointF();
            // Subtracting half of (bottom + top) from centerY centres the text box vertically in
            // the date strip.
            p.y = dateRect.centerY() - labelFontMetrics.bottom / 2 - labelFontMetrics.top / 2;
            p.x = left + i * (gap + dateWidth);
            dateLabelPoints.add(p);
        }
    }

    private void updatePrimaryPoints() {
        float w = primaryArea.width() - 2 * thinStroke;
        float h = primaryArea.height();
        // Entry i sits i/29 of the way across, so entries 0 and 29 land on the inner edges of
        // primaryArea.
        float pointWidth = w / 29;
        float divisor = (float) (maxPrimary - minPrimary);
        primaryPoints.clear();
        double value;
        PointF p;
        for (int i = 0; i < data.getCount(); ++i) {
            value = data.getPriceSeries().getValue(i);
            p = new PointF();
            p.set(primaryArea.left + thinStroke + i * pointWidth,
                    (float) (primaryArea.bottom - ((value - minPrimary) / divisor * h)));
            primaryPoints.add(p);
        }
    }

    private void updateSecondaryPoints() {
        float w = primaryArea.width() - 2 * thinStroke;
        float h = primaryArea.height();
        float pointWidth = w / 29;
        float divisor = (float) (maxSecondary - minSecondary);
        // A flat turnover series would divide by 0; a divisor of 1 draws it along the bottom,
        // since every value minus the minimum is 0.
        if (divisor == 0)
            divisor = 1;
        secondaryPoints.clear();
        double value;
        PointF p;
        for (int i = 0; i < data.getCount(); ++i) {
            value = data.getTurnoverSeries().getValue(i);
            p = new PointF();
            p.set(primaryArea.left + thinStroke + i * pointWidth,
                    (float) (primaryArea.bottom - ((value - minSecondary) / divisor * h)));
            secondaryPoints.add(p);
        }
    }

    private void updateDescriptions() {
        // getColorIndex values are used directly as paint colours for the two lines.
        primaryLineColor = data.getPriceSeries().getColorIndex();
        secondaryLineColor = data.getTurnoverSeries().getColorIndex();
        valueDescriptions[0] = data.getPriceSeries().getDescription();
        // The delta and ratio descriptions go to the rows that GraphData names, the same keys
        // drawCrosshair uses for their values.
        valueDescriptions[data.getDeltaIndex()] = data.getDeltaSeries().getDescription();
        valueDescriptions[data.getRatioIndex()] = data.getRatioSeries().getDescription();
        valueDescriptions[3] = data.getTurnoverSeries().getDescription();
        valueDescriptions[4] = data.getVolumeSeries().getDescription();
    }

    private void computeRanges() {
        // Seeding from entry 0 makes revisiting entry 0 in the loop harmless. The scan covers
        // every entry, not just the first 30.
        maxPrimary = minPrimary = data.getPriceSeries().getValue(0);
        maxSecondary = minSecondary = data.getTurnoverSeries().getValue(0);
        maxTertiary = minTertiary = data.getDeltaSeries().getValue(0);
        double tp, vp, dp;
        for (int i = 0; i < data.getCount(); ++i) {
            tp = data.getPriceSeries().getValue(i);
            vp = data.getTurnoverSeries().getValue(i);
            dp = data.getDeltaSeries().getValue(i);
            maxPrimary = Math.max(maxPrimary, tp);
            minPrimary = Math.min(minPrimary, tp);
            maxSecondary = Math.max(maxSecondary, vp);
            minSecondary = Math.min(minSecondary, vp);
            maxTertiary = Math.max(maxTertiary, dp);
            minTertiary = Math.min(minTertiary, dp);
        }
        // An all-equal price series would make the y divisor 0. Lifting max by 0.2 draws the flat
        // line along the bottom of primaryArea.
        if (maxPrimary == minPrimary)
            maxPrimary = minPrimary + 0.2;
    }

    private void computeBars() {
        // When every delta is zero there is nothing to scale, so no bars are kept.
        if (maxTertiary == 0 && minTertiary == 0) {
            bars.clear();
            return;
        }
        float ratio;
        // isFalling is true only when the extremes have strictly opposite signs, which puts the
        // zero line inside the bar area.
        boolean isFalling = maxTertiary * minTertiary < 0;

        if (isFalling) {
            // The full span fills barArea, with zero placed by proportion. With a top of 20, a
            // height of 100, a maximum of 3 and a minimum of −1, the ratio is 25 and zeroY is 20 +
            // 75 = 95.
            float v = barArea.height();
            ratio = (float) (v / Math.abs(maxTertiary - minTertiary));
            zeroY = (float) (barArea.top + ratio * maxTertiary);
        } else {
            // For one-signed data, the largest magnitude spans barArea plus one line, running from
            // a panel edge to barArea's far edge. This leaves the line opposite zero free for the
            // max or min label.
            float v = barArea.height() + textLineHeight;
            ratio = (float) (v / Math.max(Math.abs(maxTertiary), Math.abs(minTertiary)));
            if (maxTertiary > 0) {
                zeroY = bottomRect.bottom;
            } else {
                zeroY = bottomRect.top;
            }
        }

        // originX is the gap between thirty 5dp bars. With a width of 600, thinStroke 1 and 10px
        // bars, the gap is (600 − 2 − 300) / 29 ≈ 10.28, and bar 29 ends near 599.
        float originX = (barArea.width() - 2 * thinStroke - dpToPx(5) * 30) / (30 - 1);
        float currentX = barArea.left + thinStroke;
        bars.clear();
        int upColor = data.getDeltaSeries().getSignColor(colorInverted);
        int downColor = data.getDeltaSeries().getOppositeSignColor(colorInverted);
        for (int i = 0; i < data.getCount(); ++i) {
            double value = data.getDeltaSeries().getValue(i);
            BarRect bar = new BarRect();
            RectF rect = new RectF();
            float h = (float) (Math.abs(value) * ratio);
            float top;
            float bottom;
            int color;

            // Positive values rise from zeroY in the up colour; zero and negative values extend
            // downward in the down colour, so a zero value gives a flat bar.
            if (value > 0) {
                top = zeroY - h;
                color = upColor;
            } else {
                top = zeroY + h;
                color = downColor;
            }

            // Swapping keeps top at or above bottom, as RectF drawing needs.
            if (top < zeroY) {
                bottom = zeroY;
            } else {
                bottom = top;
                top = zeroY;
            }

            rect.left = currentX + (dpToPx(5) + originX) * i;
            rect.right = rect.left + dpToPx(5);
            rect.top = top;
            rect.bottom = bottom;
            bar.rect = rect;
            bar.color = color;
            bars.add(bar);
        }

    }

    private Pair<String, Integer> formatWithColor(double value, boolean maybeSign, int decimals) {
        String result;
        int color;
        result = formatAmount(value, maybeSign, decimals);
        // Double.compare treats NaN as above zero and −0.0 as below zero, so NaN takes the rising
        // colour and −0.0 the falling one; only +0.0 gets white.
        int opt = Double.compare(value, 0.0d);

        if (opt > 0) {
            // trendColors holds red first and green second, so rising values are red unless
            // colorInverted swaps them.
            color = (int) (colorInverted ? trendColors.second : trendColors.first);
        } else if (opt < 0) {
            color = (int) (colorInverted ? trendColors.first : trendColors.second);
        } else {
            color = BaseApplication.getColorRes(R.color.st_text_master_common_white);
        }

        return new Pair<>(result, color);
    }

    private Pair<String, Integer> formatPercentWithColor(double value, boolean maybeSign, boolean withUnit, int decimals) {
        int color;
        boolean hasSign = false;
        int opt = Double.compare(value, 0);
        String result;
        if (opt > 0) {
            hasSign = true;
            color = (int) (colorInverted ? trendColors.second : trendColors.first);
        } else if (opt < 0) {
            color = (int) (colorInverted ? trendColors.first : trendColors.second);
        } else {
            color = BaseApplication.getColorRes(R.color.st_text_master_common_white);
        }
        // The sign test uses the raw value, so a plus sign is added only when maybeSign is true,
        // and the % suffix only when withUnit is true. For example, 1.5 with both flags set
        // becomes "+", the formatted number, then "%".
        result = NumberFormatter.formatDoubleWithDecimals(value, decimals, true);

        if (maybeSign && hasSign) {
            result = "+" + result;
        }

        if (withUnit)
            result += "%";
        return new Pair<>(result, color);
    }

    public void requestDisallowInterceptTouch(boolean disallow) {
        // Lets the touch handlers stop a scrolling parent from taking over the gesture.
        getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    public MultiGraph(Context context) {
        super(context);
        init(context, null);
    }

    public MultiGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Series with a fixed line colour; the price, turnover and volume series use this type.
     */
    public static abstract class PlainSeries implements DataSeries {
        @Override
        public int getColorIndex() {
            return BaseApplication.getColorRes(R.color.blue_color_50);
        }
    }

    public static abstract class SignedSeries implements DataSeries {
        /**
         * The reverse flag swaps the rising and falling colours: red rises and green falls by
         * default, and reverse makes green rise.
         */
        public int getSignColor(boolean reverse) {
            if (reverse)
                return BaseApplication.getColorRes(R.color.light_green);
            return BaseApplication.getColorRes(R.color.st_bg_common_master_red);
        }

        public int getOppositeSignColor(boolean reverse) {
            if (reverse)
                return BaseApplication.getColorRes(R.color.st_bg_common_master_red);
            return BaseApplication.getColorRes(R.color.light_green);
        }

        @Override
        public int getColorIndex() {
            // This 0 reaches formatAmount as the decimal count for the bar-panel labels.
            return 0;
        }
    }

    //管理显示项
    public interface GraphData {

        /**
         * The tooltip row for the delta values and description; with getRatioIndex it must cover
         * rows 1 and 2.
         */
        int getDeltaIndex();

        int getRatioIndex();

        /**
         * 获得分时图的数据总数
         *
         * @return 数据总数
         */
        int getCount();

        /**
         * 获得第position个数据对应的日期
         *
         * @param position 数据下标
         * @return 日期字符串
         */
        String getDate(int position);

        /**
         * 获得价格数据
         *
         * @return 价格数据
         */
        PlainSeries getPriceSeries();

        /**
         * 获得换手率数据
         *
         * @return 换手率数据
         */
        PlainSeries getTurnoverSeries();

        /**
         * 获得量比数据
         *
         * @return 量比数据
         */
        SignedSeries getRatioSeries();

        /**
         * 获得涨跌幅数据
         *
         * @return 涨跌幅数据
         */
        SignedSeries getDeltaSeries();

        /**
         * 获得成交量数据
         *
         * @return 成交量数据
         */
        PlainSeries getVolumeSeries();

        /**
         * 是否铺色
         */
        boolean shouldColorize();
    }

    private static class LabelInfo {
        String text = "";
        /**
         * The single-argument constructor keeps this white default, so uncoloured rows show white
         * text.
         */
        int color = BaseApplication.getColorRes(R.color.st_text_master_common_white);

        LabelInfo(String text) {
            this.text = text;
        }

        LabelInfo(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    private static class BarRect {
        RectF rect;
        int color;
    }

    private String formatAmount(double number, boolean maybeSign, int decimalPlaces) {

        // With English enabled the value is shortened with K and M; otherwise it is scaled by
        // 10,000 or 100,000,000 with the localised unit strings.
        if (AppConfigManager.getInstance().isEnglish())
            return formatValue(number, maybeSign, decimalPlaces);
        String result;
        if (decimalPlaces == 0) {
            // With 0 decimals, decimalFormat rounds to a whole number using DecimalFormat's
            // default half-even rule, so a scaled 2.5 shows as 2.
            if (Math.abs(number) >= 100000000.0)
                result = decimalFormat.format(number / 100000000.0) + BaseApplication.getStringRes(R.string.hundred_million_stock);
            else if (Math.abs(number) >= 10000.0)
                result = decimalFormat.format(number / 10000.0) + BaseApplication.getStringRes(R.string.ten_thousand_stock);
            else
                result = decimalFormat.format(number) + BaseApplication.getStringRes(R.string.stock_unit_no_en);
        } else {
            // With decimals, only scaled numbers keep them: 123456 with 2 decimals becomes
            // 12.3456, formatted to 2 places, plus the ten-thousand unit. Numbers below 10,000
            // still print with no decimals.
            if (Math.abs(number) >= 100000000.0)
                result = NumberFormatter.formatDoubleWithDecimals(number / 100000000.0, decimalPlaces, true) + BaseApplication.getStringRes(R.string.hundred_million_stock);
            else if (Math.abs(number) >= 10000.0)
                result = NumberFormatter.formatDoubleWithDecimals(number / 10000.0, decimalPlaces, true) + BaseApplication.getStringRes(R.string.ten_thousand_stock);
            else
                result = NumberFormatter.formatDoubleWithDecimals(number, 0, true) + BaseApplication.getStringRes(R.string.stock_unit_no_en);
        }
        // The plus sign depends on the unscaled number and is added only for strictly positive
        // values.
        if (maybeSign && Double.compare(number, 0) > 0)
            result = "+" + result;
        return result;
    }

    private String formatValue(double number, boolean maybeSign, int decimalPlaces) {
        String result;
        if (decimalPlaces == 0) {
            // The thresholds are 1,000,000 for M and 1,000 for K. For example, 2,500,000 with 0
            // decimals becomes 2.5, which the half-even rule prints as 2M.
            if (Math.abs(number) >= 1000000)
                result = decimalFormat.format(number / 1000000) + "M";
            else if (Math.abs(number) >= 1000)
                result = decimalFormat.format(number / 1000) + "K";
            else
                result = decimalFormat.format(number);
        } else {
            if (Math.abs(number) >= 1000000)
                result = NumberFormatter.formatDoubleWithDecimals(number / 1000000, decimalPlaces, true) + "M";
            else if (Math.abs(number) >= 1000)
                result = NumberFormatter.formatDoubleWithDecimals(number / 1000, decimalPlaces, true) + "K";
            else
                result = NumberFormatter.formatDoubleWithDecimals(number, 0, true);
        }
        if (maybeSign && Double.compare(number, 0) > 0)
            result = "+" + result;
        return result;
    }

    private int spToPx(float spValue) {
        // Adding 0.5 before truncating rounds positive sizes to the nearest pixel. For 0.5dp at
        // density 1 this gives 1, so thin strokes do not vanish.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics()) + 0.5f);
    }

    private int dpToPx(float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spValue, getResources().getDisplayMetrics()) + 0.5f);
    }

    //从周日开始

    public static String getWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String[] weekdays = BaseApplication.getStringArrayRes(R.array.week);
        // DAY_OF_WEEK runs from 1 to 7, so the index runs 0 to 6. A week array with too few
        // entries returns an empty string instead of failing.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        if (weekdays.length > index)
            return weekdays[index];
        return "";
    }

    /**
     * The wanted view height: both panels plus the date strip, set once in init.
     */
    private int totalHeight;
    /**
     * 整个视图的宽度
     */
    private int screenWidth;
    /**
     * 上部分显示价格数据的视图高度
     */
    private int topHeight;
    /**
     * 下部分柱状图的视图高度
     */
    private int subHeight;
    /**
     * 提示框文字的最大宽度
     */
    private int maxLabelWidth;
    private int labelTextSize;
    private int smallTextSize;
    private int gridColor;
    private int axisTextColor;
    private int labelBorderColor;
    private int labelFillColor;
    private int dateColor;
    private int fillColor;
    private int primaryLineColor;
    private int secondaryLineColor;
    private int labelColor;
    private int crosshairColor;
    private int emptyTextColor;
    private int highlightTextColor;
    private int dividerColor;
    /**
     * Rising colour first and falling colour second, both taken from resources in init.
     */
    private Pair<Integer, Integer> trendColors;
    private int[] gradientColors;
    private boolean colorInverted;
    private int crosshairWidth;
    private int thinStroke;
    private int lineWidth;
    private int noDataTextSize;
    /**
     * The y position of the bars' zero line, set by computeBars each time the bars are rebuilt.
     */
    private float zeroY;
    private GraphData data;
    private boolean showDividers = false;
    /**
     * Package-visible so the gesture helpers can switch it; onDraw calls drawCrosshair only while
     * it is true.
     */
    boolean showCrosshair = false;
    private RectF contentRect = new RectF();
    private RectF topRect = new RectF();
    private RectF dateRect = new RectF();
    private RectF bottomRect = new RectF();
    /**
     * The lower 90% of topRect; both lines and the fill outline are placed inside it.
     */
    private RectF primaryArea = new RectF();
    private RectF barArea = new RectF();
    private RectF highlightRect = new RectF();
    private Path path = new Path();
    private TextPaint textPaint = new TextPaint();
    private TextPaint dividerPaint = new TextPaint();
    private Paint.FontMetrics labelFontMetrics;
    /**
     * 刻度文字的行高
     */
    private float textLineHeight;
    private float dividerWidth;
    /**
     * 每个刻度对应的数值
     */
    private List<String> leftLabels = new ArrayList<>();
    /**
     * 左边刻度的坐标
     */
    private List<PointF> leftLabelPoints = new ArrayList<>();
    private List<String> dateLabels = new ArrayList<>();
    /**
     * 下面的显示日期坐标点
     */
    private List<PointF> dateLabelPoints = new ArrayList<>();
    private PointF topLabelPoint = new PointF();
    private PointF bottomLabelPoint = new PointF();
    /**
     * 走势图在上半部分的坐标点集合
     */
    private List<PointF> primaryPoints = new LinkedList<>();
    /**
     * 走势图在上半部分的次级坐标点集合(填充颜色)
     */
    private List<PointF> secondaryPoints = new LinkedList<>();
    private List<BarRect> bars = new ArrayList<>();
    //(第一个：左边坐标。第二个：右边坐标)
    private List<android.util.Pair<PointF, PointF>> columnLabelPositions = new ArrayList<>();
    private PointF headerPoint = new PointF();
    /**
     * Tooltip values keyed by row 0 to 4, overwritten on every crosshair draw.
     */
    private HashMap<Integer, LabelInfo> labelInfos = new HashMap<>();

    /**
     * Tooltip descriptions by row, filled in refreshData; their count sets how many tooltip rows
     * exist.
     */
    private String[] valueDescriptions = new String[5];
    private double maxPrimary;
    private double minPrimary;
    private double maxSecondary;
    private double minSecondary;
    /**
     * Delta extremes; they choose the bar scale, the zero line and which bar-panel labels appear.
     */
    private double maxTertiary;
    private double minTertiary;

    boolean isInteractive = false;

    /**
     * The "0" pattern prints whole numbers only; it serves the zero-decimal branches of
     * formatAmount and formatValue.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");
    private GestureDetector gestureDetector;
    /**
     * A copy owned by this view, recycled before each replacement in onTouchEvent.
     */
    private MotionEvent lastMotionEvent;
    private Paint.FontMetrics smallFontMetrics;
    private LinearGradient fillGradient;

    /**
     * Per-draw description and value layouts, index-aligned with columnLabelPositions and cleared
     * after each tooltip.
     */
    private LinkedList<StaticLayout> leftLayouts = new LinkedList<>();
    private LinkedList<StaticLayout> rightLayouts = new LinkedList<>();
    GestureCallbacks gestureListener;

}
