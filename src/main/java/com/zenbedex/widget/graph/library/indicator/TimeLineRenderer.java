/*
 * Renders an intraday price chart for a TimesSeries. draw() runs the steps in a fixed order: area
 * fill under the last-price curve, time axis, average-price line, dashed previous-close line,
 * corner price and percent labels, and crosshair labels while touching. drawAreaFill() must run
 * before drawTimeAxis(), because it rebuilds markerX, and drawTimeAxis() then draws those x
 * positions as tick marks. Every step shares the inherited textPaint and resets or reconfigures it
 * first, and each takes its Path from ChartDrawer.obtainPaths(1). Prices become y through
 * priceToY(), between superRect.top plus 10dp and superRect.bottom minus offset.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;

import com.zenbedex.widget.graph.library.entity.TimesEntity;
import com.zenbedex.widget.graph.library.entity.TimesSeries;
import com.zenbedex.widget.graph.library.helper.ChartDrawer;
import com.zenbedex.widget.graph.library.helper.StockFormatter;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.helper.TextBounds;
import com.zenbedex.widget.graph.library.view.SuperRect;
import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeLineRenderer extends BaseTimeIndicator {
    /**
     * Chooses both the curve color and which gradient, with which paint alpha, fills the area.
     */
    private boolean upTrend = false;
    /**
     * Created on the first filled draw with that draw's coordinates and reused after that;
     * downGradient works the same way.
     */
    private LinearGradient upGradient;
    private LinearGradient downGradient;
    /**
     * Dash pattern of 10 on and 5 off with phase 1, used for the previous-close line.
     */
    private DashPathEffect dashEffect;
    private boolean showMarkers = false;
    private boolean fillArea = true;
    private boolean centerLabels = false;
    /**
     * x positions of points whose time is "09:30". drawAreaFill() clears and refills it, and
     * drawTimeAxis() reads it.
     */
    private List<Float> markerX = new ArrayList<>();
    /**
     * Start and end colors of the vertical fill gradient for the up trend; downColors holds the
     * same pair for the other case.
     */
    private int[] upColors = new int[]{0x20FFFFFF, 0xFFFFFF};
    private int[] downColors = new int[]{0xFF499EF0, 0x19499EF0};

    public TimeLineRenderer(TextPaint textPaint) {
        super(textPaint);
        this.dashEffect = new DashPathEffect(new float[]{10, 5}, 1);
    }

    public void setCenterLabels(boolean centerLabels) {
        this.centerLabels = centerLabels;
    }

    public void setShowMarkers(boolean showMarkers) {
        this.showMarkers = showMarkers;
    }

    public void setFillArea(boolean fillArea) {
        this.fillArea = fillArea;
    }

    public void setUpTrend(boolean upTrend) {
        this.upTrend = upTrend;
    }

    private void drawAxisLabels(Canvas canvas, TimesSeries itemsVo, SuperRect superRect) {
        final List<TimesSeries.AxisLabel> priceLabels = itemsVo.getPriceLabels();
        // The label list only gates this step; the values drawn come from max, min and previous
        // close.
        if (priceLabels == null || priceLabels.isEmpty()) {
            return;
        }
        final float maxPrice = itemsVo.getMaxPrice();
        final float minPrice = itemsVo.getMinPrice();
        final float prevClose = itemsVo.getPrevClose();

        int textSize = DensityUtil.dp2px(11);
        textPaint.reset();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Integer.MAX_VALUE);

        final int cornerInset = DensityUtil.dp2px(5);
        final double max = maxPrice;
        final double min = minPrice;
        final double mid = prevClose;
        // The previous-close y comes from ChartDrawer.yPosition over the full superRect, not from
        // priceToY(), so it can differ slightly from the dashed baseline.
        float midY = ChartDrawer.yPosition(superRect, mid, max,
                ChartDrawer.getPixelsPerUnit(superRect, max, min));
        ChartDrawer.drawFittedText(canvas, formatNumber(max), DensityUtil.dp2px(11), Integer.MAX_VALUE, superRect.left, superRect.top, TextAxisType.LEFT_TOP, cornerInset);
        ChartDrawer.drawFittedText(canvas, formatNumber(mid), DensityUtil.dp2px(11), Integer.MAX_VALUE, superRect.left, midY, TextAxisType.LEFT_BOTTOM, cornerInset);
        // The min label sits at bottom minus offset, the same bottom edge that priceToY() uses.
        ChartDrawer.drawFittedText(canvas, formatNumber(min), DensityUtil.dp2px(11), Integer.MAX_VALUE, superRect.left, superRect.bottom - superRect.offset, TextAxisType.LEFT_BOTTOM, cornerInset);
        // percent handler
        final float maxPercent = Float.compare(0, prevClose) == 0 ? 0 : (maxPrice - prevClose) / prevClose * 100;

        ChartDrawer.drawFittedText(canvas, StockFormatter.formatPercent(maxPercent), DensityUtil.dp2px(11), Integer.MAX_VALUE, superRect.right, superRect.top, TextAxisType.RIGHT_TOP, cornerInset);

        // The previous-close row is always labelled zero percent, since it is the reference price.
        ChartDrawer.drawFittedText(canvas, "0.0%", DensityUtil.dp2px(11), Integer.MAX_VALUE, superRect.right, midY, TextAxisType.RIGHT_BOTTOM, cornerInset);

        // percent handler for min
        final float minPercent = Float.compare(0, prevClose) != 0 ? (minPrice - prevClose) / prevClose * 100 : 0;
        ChartDrawer.drawFittedText(canvas, StockFormatter.formatPercent(minPercent), DensityUtil.dp2px(11), Integer.MAX_VALUE, superRect.right, superRect.bottom - superRect.offset, TextAxisType.RIGHT_BOTTOM, cornerInset);
    }

    /**
     * 选中点的十字线及价格、涨跌幅、时间标签
     */
    private void drawLastLabels(Canvas canvas, SuperRect rectProvider, TimesSeries itemsVo) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Integer.MAX_VALUE);
        float touchX = getTouchX();
        // The horizontal line follows the selected item's last price, not the finger's y.
        TimesEntity point = itemsVo.getItem(getSelectedIndex());
        float touchY = priceToY(itemsVo, rectProvider, point.lastPrice);


        // 竖直线
        canvas.drawLine(touchX, rectProvider.top, touchX, rectProvider.bottom, textPaint);
        // 水平线
        canvas.drawLine(rectProvider.left, touchY, rectProvider.right, touchY, textPaint);

        float changeRatio = point.getChangeRatio();
        String price = formatNumber(point.lastPrice);
        String ratio = StockFormatter.formatPercent(changeRatio);
        String time = point.time;

        // draw price labels
        int changeColor = ChartDrawer.computeStep(Float.compare(changeRatio, 0));
        TextBounds priceBounds = ChartDrawer.layoutTextWithinBounds(price, DensityUtil.dp2px(11), rectProvider.left, touchY, TextAxisType.LEFT_CENTER,
                0,
                DensityUtil.dp2px(2), rectProvider);
        // If the price box would cross the vertical line, it moves right by 1.5 times its text
        // width.
        if (priceBounds.rect.right > touchX)
            priceBounds.translate(priceBounds.textWidth * 1.5f, 0);
        ChartDrawer.drawTextInBox(canvas, price, DensityUtil.dp2px(11), priceBounds,
                changeColor, Integer.MAX_VALUE, 0xFF15191F);

        // draw change ratio label
        TextBounds ratioBounds = ChartDrawer.layoutTextWithinBounds(ratio, DensityUtil.dp2px(11), rectProvider.right, touchY, TextAxisType.RIGHT_CENTER, 0, DensityUtil.dp2px(2), rectProvider);
        // Mirror rule for the ratio box: if it crosses the vertical line, it moves left by 1.5
        // times its text width.
        if (ratioBounds.rect.left < touchX)
            ratioBounds.translate(-ratioBounds.textWidth * 1.5f, 0);
        ChartDrawer.drawTextInBox(canvas, ratio, DensityUtil.dp2px(11), ratioBounds,
                changeColor, Integer.MAX_VALUE, 0xFF15191F);

        // Centered under the vertical line, with its top on the chart's bottom minus offset.
        TextBounds timeBounds = ChartDrawer.layoutTextWithinBounds(time, DensityUtil.dp2px(11), touchX,
                rectProvider.bottom - rectProvider.offset, TextAxisType.CENTER_TOP,
                0,
                DensityUtil.dp2px(2), rectProvider);
        ChartDrawer.drawTextInBox(canvas, time, DensityUtil.dp2px(11), timeBounds, 0x99499EF0, Integer.MAX_VALUE, 0xFF15191F);
    }

    @Override
    void draw(Canvas canvas, SuperRect superRect, TimesSeries itemsVo, boolean isTouching) {
        // An empty series draws nothing, not even axes.
        if (itemsVo.size() == 0) {
            return;
        }
        // Must come first: it fills markerX, which drawTimeAxis() reads next.
        drawAreaFill(canvas, itemsVo, superRect);

        drawTimeAxis(canvas, itemsVo, superRect);
        drawPriceLine(canvas, superRect, itemsVo);
        drawBaseline(canvas, superRect, itemsVo);

        // draw max,min,prev close,prev close in percent
        drawAxisLabels(canvas, itemsVo, superRect);

        if (isTouching) {
            drawLastLabels(canvas, superRect, itemsVo);
        }

    }

    private void drawTimeAxis(Canvas canvas, TimesSeries itemsVo, SuperRect chartRect) {
        List<String> ticks = itemsVo.getLabels();
        // Without supplied labels, ticks are built only when maxPoints is above 1000 and the
        // series is not empty; otherwise no time axis is drawn.
        if (ticks == null || ticks.isEmpty()) {
            if (itemsVo.getMaxPoints() <= 1000 || itemsVo.size() <= 0)
                return;
            ticks = new ArrayList<>(5);
            String lastTime = null;
            for (int i = 0; i < itemsVo.size(); i++) {
                TimesEntity point = itemsVo.getItem(i);
                String pointTime = point.date;
                // Only a change from the previous point's date adds a tick, so consecutive points
                // with the same date give one tick.
                if (!pointTime.equals(lastTime)) {
                    String timeLabel = StringUtils.substringFrom(pointTime, 5, "");
                    ticks.add(timeLabel);
                    lastTime = pointTime;
                }
            }
            // Padded to at least five entries with blanks, so the spacing below always divides the
            // width into five or more slots.
            while (ticks.size() < 5) {
                ticks.add("   ");
            }
        }
        final int textSize = DensityUtil.dp2px(11);
        final int textColor = 0x99499EF0;

        final float startX = chartRect.left;
        final float baseY = chartRect.bottom - chartRect.offset;
        final int tickCount = ticks.size();
        List<Float> positions = new ArrayList<>(5);
        if (centerLabels) {
            // Centered mode puts each label in the middle of an equal cell; for example, width 400
            // and 5 ticks give spacing 80 and x at left+40, 120, 200, 280, 360.
            final float spacing = chartRect.width() / tickCount;
            float x = startX + spacing / 2;
            for (int i = 0; i < tickCount; i++) {
                positions.add(x + i * spacing);
            }
            for (int i = 0; i < positions.size(); i++) {
                ChartDrawer.drawAlignedText(canvas, ticks.get(i), textSize, textColor, positions.get(i), baseY, TextAxisType.CENTER_TOP);
            }
        } else {
            // Edge mode spreads labels from edge to edge; for example, width 400 and 5 ticks give
            // spacing 100. The first label is left-aligned, the last right-aligned and the rest
            // centered, so the end labels stay inside the chart.
            final float spacing = chartRect.width() / (tickCount - 1);
            float x = startX;
            for (int i = 0; i < tickCount; i++) {
                positions.add(x + i * spacing);
            }
            ChartDrawer.drawAlignedText(canvas, ticks.get(0), textSize, textColor, positions.get(0), baseY, TextAxisType.LEFT_TOP);
            ChartDrawer.drawAlignedText(canvas, ticks.get(positions.size() - 1), textSize, textColor, positions.get(positions.size() - 1), baseY, TextAxisType.RIGHT_TOP);
            for (int i = 1; i < positions.size() - 1; i++) {
                ChartDrawer.drawAlignedText(canvas, ticks.get(i), textSize, textColor, positions.get(i), baseY, TextAxisType.CENTER_TOP);
            }
        }

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Integer.MAX_VALUE);
        // Marker 0 is skipped, so ticks appear only from the second 09:30 point on, each 10dp tall
        // and ending at the axis line.
        if (showMarkers && markerX.size() > 1) {
            float y1 = chartRect.bottom - chartRect.offset - DensityUtil.dp2px(10);
            float y2 = chartRect.bottom - chartRect.offset;
            for (int i = 1; i < markerX.size(); i++) {
                float x = markerX.get(i);
                canvas.drawLine(x, y1, x, y2,
                        textPaint);
            }
        }

    }


    private void drawBaseline(Canvas canvas, SuperRect superRect, TimesSeries itemsVo) {
        // Uses priceToY(), so the dashed line matches the curve's scale.
        float baselineY = priceToY(itemsVo, superRect, itemsVo.getPrevClose());

        Path path = ChartDrawer.obtainPaths(1).get(0);

        textPaint.setAntiAlias(true);
        path.moveTo(superRect.left, baselineY);
        path.lineTo(superRect.right, baselineY);

        // The reset clears the anti-alias setting above, and the stroke style plus dash effect
        // apply only to this path.
        textPaint.reset();
        textPaint.setColor(Integer.MAX_VALUE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setPathEffect(dashEffect);
        canvas.drawPath(path, textPaint);
    }

    private void drawAreaFill(Canvas canvas,
                              TimesSeries itemsVo, SuperRect superRect) {
        // Cleared on each pass so markers come only from the current series.
        markerX.clear();
        Path path;
        boolean markEnabled = showMarkers;
        textPaint.reset();
        final List<Path> pathList = ChartDrawer.obtainPaths(1);
        path = pathList.get(0);

        textPaint.setStrokeWidth(2);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setDither(true);

        float lx = superRect.left; // last x
        float x = 0;
        for (int i = 0; i < itemsVo.size(); i++) {
            x = superRect.left + getUnitWidth() * i;
            final TimesEntity point = itemsVo.getItem(i);
            float y = priceToY(itemsVo, superRect, point.lastPrice);
            // The curve starts at the first point with a positive price; earlier points are
            // skipped, and after that every point is joined, including zero prices.
            if (path.isEmpty()) {
                if (point.lastPrice > 0) {
                    path.moveTo(x, y);
                    // lx keeps the starting x so the fill can close back to it.
                    lx = x;
                }
            } else {
                path.lineTo(x, y);
            }

            if (markEnabled && "09:30".equals(point.time)) {
                markerX.add(x);
            }
        }

        // 绘制简单day图表,则适配涨跌图表颜色
        final int lineColor = upTrend ? 0xFF88A88D : 0x99499EF0;
        textPaint.setColor(lineColor);
        // The stroke is drawn before the path is extended below, so the closing edges are never
        // stroked.
        canvas.drawPath(path, textPaint);

        // draw area below curve
        path.lineTo(x, superRect.bottom - superRect.offset);
        path.lineTo(lx, superRect.bottom - superRect.offset);
        path.close();
        if (fillArea) {

            LinearGradient gradient;
            if (upTrend) {
                // 仅创建一次
                if (upGradient == null) {
                    // The gradient runs from the peak price's y down to the bottom line.
                    gradient = new LinearGradient(superRect.left, priceToY(itemsVo, superRect, itemsVo.getPeakPrice()), superRect.left,
                            superRect.bottom - superRect.offset, upColors[0], upColors[1], Shader.TileMode.CLAMP);
                    upGradient = gradient;
                } else {
                    gradient = upGradient;
                }
                // The paint alpha scales the gradient: full for the up trend and 0x19 otherwise.
                textPaint.setAlpha(0xFF);
            } else {
                if (downGradient == null) {
                    gradient = new LinearGradient(superRect.left, priceToY(itemsVo, superRect, itemsVo.getPeakPrice()), superRect.left,
                            superRect.bottom - superRect.offset, downColors[0], downColors[1], Shader.TileMode.CLAMP);
                    downGradient = gradient;
                } else {
                    gradient = downGradient;
                }
                textPaint.setAlpha(0x19);
            }

            textPaint.setShader(gradient);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, textPaint);
        }

    }

    /**
     * 均线（价格线）
     */
    private void drawPriceLine(Canvas canvas, SuperRect superRect, TimesSeries itemsVo) {

        final int lineColor = 0xFFF6A650;
        textPaint.reset();
        final List<Path> pathList = ChartDrawer.obtainPaths(1);
        final Path path = pathList.get(0);

        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setColor(lineColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(2);

        for (int i = 0; i < itemsVo.size(); i++) {
            final float unitWidth = getUnitWidth();
            float x = superRect.left + unitWidth * i;
            final TimesEntity point = itemsVo.getItem(i);
            float avgPrice = point.averagePrice;
            // A non-positive average ends the current segment: it is drawn and the path is reset,
            // so gaps show where no average exists.
            if (avgPrice > 0) {
                float y = priceToY(itemsVo, superRect, avgPrice);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            } else if (!path.isEmpty()) {
                canvas.drawPath(path, textPaint);
                path.reset();
            }
        }

        //绘制折线
        if (!path.isEmpty()) {
            canvas.drawPath(path, textPaint);
        }
    }

    public float[] getLastPointPosition(TimesSeries timesSeries, SuperRect mainChartRectProvider) {
        // Returns null with no series, no items or a non-positive unit width, so callers must
        // check for null.
        if (timesSeries == null || timesSeries.getItems().isEmpty() || getUnitWidth() <= 0) {
            return null;
        }

        float[] exactPoint = new float[2];
        int lastIndex = timesSeries.size();
        TimesEntity lastPoint = timesSeries.getItem(lastIndex - 1);
        // x is taken at index size() - 1, the line's last vertex. For example, 240 points at 2px
        // give left+478.
        exactPoint[0] = mainChartRectProvider.left + getUnitWidth() * (lastIndex - 1);
        exactPoint[1] = priceToY(timesSeries, mainChartRectProvider, lastPoint.lastPrice);
        LoggerFacade.debug("LastPointAxis, x =" + exactPoint[0] + ",y=" + exactPoint[1] + ",length = " + lastIndex + ",getLastPrice=" + lastPoint.lastPrice);
        return exactPoint;
    }

    /**
     * Maps price linearly, with the max at top plus 10dp and the min at bottom minus offset.
     * Example: max 11, min 9 and a 200px span give 100px per unit, so price 10 lands 100px below
     * the top.
     */
    private float priceToY(TimesSeries data, SuperRect superRect, double price) {
        final float highestPrice = data.getMaxPrice();
        final float lowestPrice = data.getMinPrice();
        final float padding = DensityUtil.dp2px(10);
        final float top = superRect.top + padding;
        final float bottom = superRect.bottom - superRect.offset;
        float valueRange = bottom - top;
        final float priceRange = highestPrice - lowestPrice;
        final float pixelsPerPrice = valueRange / priceRange;

        float y = (float) (top + (highestPrice - price) * pixelsPerPrice);
        // When max equals min and the price equals them, 0 times infinity gives NaN, and the top
        // is returned instead.
        return Float.isNaN(y) ? top : y;
    }

}
