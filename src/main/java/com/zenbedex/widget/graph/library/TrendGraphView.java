/*
 * Renders a time-share chart: a two-colour background split at a movable point, a price line in
 * the main rect and volume in the sub rect, and then reports the touched entry. Data enters
 * through setGraphDataList into a TimesSeries. Each drawContent pass prepares the series, paints
 * the background, lets both renderers draw against the last motion event and the highlight flag,
 * and finally reads the timeline renderer's selected index to notify the move listener. Most
 * setters only forward display switches or security info to the renderers.
 */
package com.zenbedex.widget.graph.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import com.zenbedex.widget.graph.library.entity.TimesEntity;
import com.zenbedex.widget.graph.library.entity.TimesSeries;
import com.zenbedex.widget.graph.library.helper.ValueCallback;
import com.zenbedex.widget.graph.library.indicator.TimeLineRenderer;
import com.zenbedex.widget.graph.library.indicator.VolumeRenderer;
import com.zenbedex.widget.graph.library.view.SuperRect;

import java.util.List;

public class TrendGraphView extends BaseGraphView {

    /**
     * Background fills: topColor covers the area left of the split point in both rects,
     * bottomColor the area right of it.
     */
    private int topColor, bottomColor;

    /**
     * Fraction that places the split; through lerp, 0 puts it at the right edge and 1 at the left.
     */
    private float highlightScale;

    boolean showHighlight = false;

    private TimeLineRenderer timelineRenderer;

    private VolumeRenderer volumeRenderer;

    private TimesSeries graphData;

    private ValueCallback<TimesEntity> moveListener;

    public TrendGraphView(Context context) {
        super(context);
    }

    @Override
    void initAttrs(AttributeSet attrs) {
        Context context = getContext();
        topColor = ContextCompat.getColor(context, R.color.st_bg_black_pressed);
        bottomColor = ContextCompat.getColor(context, R.color.highlight_color_1a_34a9ff);

        graphData = new TimesSeries();

        // Both renderers and drawBars use the same paint object, which is why drawBars resets it
        // before setting its own fill style.
        timelineRenderer = new TimeLineRenderer(paint);
        volumeRenderer = new VolumeRenderer(paint);

        setTopRangePercent(0.74f);

        setGraphGestureListener(new LongPressGestureListener(this));
    }

    @Override
    void drawContent(Canvas canvas) {
        // When the series cannot be prepared nothing is drawn, not even the background.
        if(!graphData.prepare()) return;

        drawBars(canvas);

        MotionEvent ev = getLastMotionEvent();

        // The timeline renderer has to draw before dispatchHighlight, because its selected index
        // is computed inside updateAndDraw from this same motion event.
        timelineRenderer.updateAndDraw(canvas, mainRect, graphData, ev, showHighlight);
        volumeRenderer.updateAndDraw(canvas, subRect, graphData, ev, showHighlight);

        dispatchHighlight();
    }

    /**
     * Measured from b back toward a: lerp(0, 400, 0.25) = 400 - 400 * 0.25 = 300, so t = 0 gives b
     * and t = 1 gives a.
     */
    private float lerp(float a, float b, float t) {
        return b - (b - a) * t;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // drawBars stops the main fills this many pixels above mainRect.bottom, which leaves a 15
        // dp strip unfilled.
        mainRect.offset = dpToPx(15);
    }

    private void drawBars(Canvas canvas) {
        RectF rect = mainRect;
        float x1 = lerp(rect.left, rect.right, highlightScale);
        RectF vl = subRect;
        float x2 = lerp(vl.left, vl.right, highlightScale);
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(topColor);
        SuperRect r = mainRect;
        // The main fills end at bottom minus offset, while the sub fills run down to the full
        // bottom of subRect.
        canvas.drawRect(r.left, r.top, x1, r.bottom - r.offset, paint);
        canvas.drawRect(vl.left, vl.top, x2, vl.bottom, paint);
        paint.setColor(bottomColor);
        canvas.drawRect(x1, r.top, r.right, r.bottom - r.offset, paint);
        canvas.drawRect(x2, vl.top, vl.right, vl.bottom, paint);
    }

    public void setSecurityInfo(SecurityInfo securityInfo) {
        timelineRenderer.setSecurityInfo(securityInfo);
        volumeRenderer.setSecurityInfo(securityInfo);
    }

    public void setHighlightScale(float scale) {
        this.highlightScale = scale;
    }

    public void setAxisIndicatorEnabled(boolean check) {
        timelineRenderer.setShowMarkers(check);
    }

    public void setAverageSplit(boolean flag) {
        timelineRenderer.setCenterLabels(flag);
    }

    public void setGradientEnabled(boolean b) {
        timelineRenderer.setFillArea(b);
    }

    public void setGrayData(boolean b) {
        timelineRenderer.setUpTrend(b);
    }

    /**
     * load data list and draw graph
     *
     * @param dataList list of time-share entries
     */
    public void setGraphDataList(List<TimesEntity> dataList) {
        graphData.setItems(dataList);
        invalidate();
    }

    public void setGraphMoveListener(ValueCallback<TimesEntity> moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Runs on every draw pass. While highlighting, the listener gets the selected entry each
     * frame; otherwise it gets null each frame. An index outside [0, size) sends nothing.
     */
    private void dispatchHighlight() {
        if (moveListener == null) return;
        if (showHighlight) {
            int position = timelineRenderer.getSelectedIndex();
            if (graphData != null && position >= 0 && position < graphData.size()) {
                moveListener.accept(graphData.getItem(position));
            }
        } else {
            moveListener.accept(null);
        }
    }

    public TimesSeries getGraphData() {
        return graphData;
    }

    public float[] getLastPointAxis() {
        return timelineRenderer.getLastPointPosition(graphData, mainRect);
    }

    @Override
    public boolean isDataEmpty() {
        return graphData == null || graphData.getItems().isEmpty() || super.isDataEmpty();
    }
}
