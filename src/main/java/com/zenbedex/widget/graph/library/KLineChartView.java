/*
 * Candlestick chart view built on BaseGraphView: candles go in mainRect, an indicator chosen by
 * type in subRect and another in bottomRect, with renderers held in a SparseArray keyed 0 to 4.
 * dataSource holds the entity list and the visible startIndex/endIndex window, which moveBy shifts
 * in whole candles as ChartGestureListener reports scrolls. layoutChart derives icon and touch
 * rectangles from the areas after each layoutRects, and drawContent renders everything.
 * startReleaseAnimation eases dataSource.scrollOffset back to 0 and can pause while more data
 * loads. ChartGestureListener and ReleaseAnimatorListener share touch and animation state with
 * this view through package fields.
 */
package com.zenbedex.widget.graph.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Consumer;

import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.KLineSeries;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import com.zenbedex.widget.graph.library.helper.Callback;
import com.zenbedex.widget.graph.library.helper.CallbackSource;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;
import com.zenbedex.widget.graph.library.helper.ValueCallback;
import com.zenbedex.widget.graph.library.indicator.BaseIndicator;
import com.zenbedex.widget.graph.library.indicator.BollIndicator;
import com.zenbedex.widget.graph.library.indicator.KLineRenderer;
import com.zenbedex.widget.graph.library.indicator.KdjIndicator;
import com.zenbedex.widget.graph.library.indicator.MacdRenderer;
import com.zenbedex.widget.graph.library.indicator.RsiIndicator;
import com.zenbedex.widget.graph.library.indicator.KLineVolumeRenderer;
import com.zenbedex.widget.graph.library.view.SuperRect;

import java.util.List;

public class KLineChartView extends BaseGraphView {
    
    private RectF dragRect;
    private RectF topMaximizeRect;
    private RectF middleMaximizeRect;
    private RectF bottomMaximizeRect;
    private RectF middleModeRect;
    private RectF bottomModeRect;
    /**
     * Touch targets are copies of the visible rects grown by 10dp on each side in layoutChart; the
     * two maximize targets can instead be emptied there.
     */
    RectF dragTouchRect;
    RectF middleMaximizeTouchRect;
    RectF bottomMaximizeTouchRect;
    RectF middleModeTouchRect;
    RectF bottomModeTouchRect;

    private Bitmap dragIcon;
    private Bitmap maximizeIcon;

    private KLineRenderer candleIndicator;
    private ValueCallback<KLineEntity> graphMoveListener;
    Consumer<Integer> minMaxListener;
    View.OnClickListener middleModeClickListener;
    View.OnClickListener bottomModeClickListener;

    /**
     * Window and scroll state. In-range moves and the end of the release animation set period to
     * 1, and an edge-clamped scale step sets it to 3.
     */
    KLineSeries dataSource;
    OverLoadingCallback loadCallback;

    /**
     * Keys match the indicator type fields: 0 KLineVolumeRenderer, 1 MacdRenderer, 2
     * BollIndicator, 3 KdjIndicator, 4 RsiIndicator, as registered in initAttrs.
     */
    private SparseArray<BaseIndicator> indicators;
    private CallbackSource overLoadingListener;
    private ValueAnimator releaseAnimator;

    /**
     * mainIndicatorType picks the sub-area renderer in portrait and middleIndicatorType picks it
     * in landscape; bottomIndicatorType picks the bottom renderer in both.
     */
    private int mainIndicatorType;
    int middleIndicatorType;
    int bottomIndicatorType;
    private int leftPadding;

    private boolean portrait = true;
    boolean maximizeEnabled = true;
    private boolean topMaximizeEnabled = false;
    boolean dragPercentEnabled = true;
    boolean dragging = false;

    public KLineChartView(Context context) {
        super(context);
    }

    public int getLandscapeBottomMode() {
        return bottomIndicatorType;
    }

    public int getLandscapeMiddleMode() {
        return middleIndicatorType;
    }

    public List<KLineEntity> getList() {
        return dataSource.getItems();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutChart();
    }

    public void setBottomModeClickListener(View.OnClickListener bottomModeClickListener) {
        this.bottomModeClickListener = bottomModeClickListener;
    }

    public void setCandleType(int pickerIndex) {
        candleIndicator.setPeriod(pickerIndex);
    }

    public void setDragPercentEnabled(boolean dragPercentEnabled) {
        this.dragPercentEnabled = dragPercentEnabled;
    }

    public void setGraphMoveListener(ValueCallback<KLineEntity> graphMoveListener) {
        this.graphMoveListener = graphMoveListener;
    }

    public void setLeftPadding(float hourDp) {
        this.leftPadding = dpToPx(hourDp);
    }

    public void setMaximizeEnabled(boolean maximizeEnabled) {
        this.maximizeEnabled = maximizeEnabled;
    }

    public void setMiddleModeClickListener(View.OnClickListener middleModeClickListener) {
        this.middleModeClickListener = middleModeClickListener;
    }

    public void setMinMaxListener(Consumer<Integer> listener) {
        this.minMaxListener = listener;
    }

    public void setOverLoadingListener(CallbackSource overLoadingListener) {
        this.overLoadingListener = overLoadingListener;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setSecurityInfo(SecurityInfo securityInfo) {
        candleIndicator.setSecurityInfo(securityInfo);
        for (int i = 0, size = indicators.size(); i < size; i++) {
            indicators.valueAt(i).setSecurityInfo(securityInfo);
        }
    }

    public void setTechniqueDataList(List<KLineEntity> dataList) {
        // The fling is stopped first so pending scroller steps do not move the window over the new
        // list.
        abortFling();
        this.dataSource.setItems(dataList);
        invalidate();
    }

    public void setTopMaximizeEnabled(boolean topMaximizeEnabled) {
        this.topMaximizeEnabled = topMaximizeEnabled;
    }

    /**
     * Shifts startIndex and endIndex by the same amount, so the window width is kept. endIndex
     * stays at most size() - 1 and startIndex at least 0. Returns true only when the move was
     * clamped at an edge. Example: start 10, end 59, size 60, shift -3 gives 62, which is past
     * 59, so the window stays put and true is returned.
     */
    final boolean moveBy(float distanceX) {
        boolean ret = false;
        // number of candles to shift
        final int candlesDeltaX = pixelsToCandles(distanceX);
        // A negative distance moves the window toward the end of the list: both indices grow by
        // the candle count.
        if (candlesDeltaX < 0) {
            if ((dataSource.endIndex - candlesDeltaX) <= dataSource.size() - 1) {
                dataSource.period = 1;
                dataSource.endIndex -= candlesDeltaX;
                dataSource.startIndex -= candlesDeltaX;
            } else {
                // Past the end, the window is pinned so endIndex equals size() - 1, and the pixel
                // distance goes to scrollDataBy, which scrolls only while period is 3.
                abortFling();
                scrollDataBy(distanceX);
                int dz = (dataSource.size() - 1) - dataSource.endIndex;
                dataSource.endIndex += dz;
                dataSource.startIndex += dz;
                ret = true;
            }
        } else if (candlesDeltaX > 0) {
            // A positive distance moves toward the start of the list, stopping with startIndex at
            // 0.
            if ((dataSource.startIndex - candlesDeltaX) >= 0) {
                dataSource.period = 1;
                dataSource.startIndex -= candlesDeltaX;
                dataSource.endIndex -= candlesDeltaX;
            } else {
                abortFling();
                scrollDataBy(distanceX);
                // Adding -startIndex to both ends pins the start at 0 and keeps the width: start
                // 2, end 51 and a shift of 5 end as start 0, end 49.
                dataSource.endIndex += -dataSource.startIndex;
                dataSource.startIndex += -dataSource.startIndex;
                ret = true;
            }
        }
        invalidate();
        return ret;
    }

    private void notifyGraphMove() {
        // Runs on every drawContent. While dragging with a valid selected index the listener gets
        // that entity, and in every other case it gets null.
        if (graphMoveListener == null) {
            return;
        }

        if (dragging) {
            int idx = candleIndicator.getSelectedIndex();
            if (dataSource != null && idx >= 0 && idx < dataSource.size()) {
                graphMoveListener.accept(dataSource.getItem(idx));
            } else {
                graphMoveListener.accept(null);
            }
        } else {
            graphMoveListener.accept(null);
        }
    }

    final void startReleaseAnimation() {
        // Acts only while period is 3 and does not restart an animator that is still running; it
        // animates scrollOffset to 0 in 200 ms. If the offset began beyond 40dp, the first frame
        // inside (0, 40dp) pauses the animator and hands loadCallback to overLoadingListener
        // instead of moving. Say 40dp is 100 px: a start at 160 px pauses just below 100.
        // OverLoadingCallback.onEvent resumes it and blocks another pause until the animation
        // ends.
        if (dataSource.period == 3) {
            if (releaseAnimator != null && releaseAnimator.isRunning()) {
                return;
            }

            final boolean dragToLoad = dataSource.scrollOffset > dpToPx(40f);
            releaseAnimator = ValueAnimator.ofFloat(dataSource.scrollOffset, 0f);
            final boolean animFinalValue = dragToLoad;
            releaseAnimator.addUpdateListener(animation -> {
                final float animatedValue = (float) animation.getAnimatedValue();
                if (animFinalValue && (0 < animatedValue && animatedValue < dpToPx(40f)) && overLoadingListener != null
                        && loadCallback.canTriggerOverload) {
                    animation.pause();
                    overLoadingListener.setListener(loadCallback);
                } else {
                    dataSource.scrollOffset = animatedValue;
                    invalidate();
                }
            });
            // The listener keeps the view disabled while this runs, and at the end resets period
            // and the overload flag.
            releaseAnimator.addListener(new ReleaseAnimatorListener(this));
            releaseAnimator.setDuration(200);
            releaseAnimator.start();
        }
    }

    public void setBottomIndicatorType(int bottomIndicatorType) {
        this.bottomIndicatorType = bottomIndicatorType;
        invalidate();
    }

    public void setIndicatorsHighlight(boolean visible) {
        SparseArray<BaseIndicator> array = this.indicators;
        for (int i = 0, size = array.size(); i < size; i++) {
            array.valueAt(i).setVisible(visible);
        }
    }

    public void setOverlayVisible(boolean visible) {
        // Key 0 holds the volume renderer from initAttrs; the instanceof check is also false for a
        // missing entry.
        if (indicators.get(0) instanceof KLineVolumeRenderer) {
            KLineVolumeRenderer volumeRenderer = (KLineVolumeRenderer) indicators.get(0);
            volumeRenderer.setShowValue(visible);
        }
    }

    /**
     * Must run right after layoutRects, as onSizeChanged, setFullScreen and the drag handle do. It
     * adds leftPadding to the left edges in place, so a second call without a fresh layoutRects
     * shifts them again. leftPadding is also copied into each area's weight.
     */
    protected void layoutChart() {
        SuperRect mainRect = this.mainRect;
        SuperRect subRect = this.subRect;
        SuperRect bottomRect = this.bottomRect;
        mainRect.left += leftPadding;
        subRect.left += leftPadding;
        bottomRect.left += leftPadding;
        mainRect.weight = leftPadding;
        subRect.weight = leftPadding;
        bottomRect.weight = leftPadding;

        // strip at the bottom of the main area that holds the drag handle
        mainRect.offset = dpToPx(18);

        float volumeTop = mainRect.bottom - mainRect.offset;
        float volumeBottom = subRect.top;
        // The handle spans the 18dp strip down to subRect.top, which layoutRects puts at
        // mainRect.bottom, so it is 18dp tall and 23dp wide, flush right.
        float dragRight = mainRect.right - (volumeBottom - volumeTop) - dpToPx(5);
        dragRect.set(dragRight, volumeTop, mainRect.right, volumeBottom);

        // Each maximize icon is 23dp wide in the bottom-right corner of its area. The middle and
        // bottom ones are 17dp tall; the top one also covers the handle strip.
        float topMaximizeTop = mainRect.bottom - mainRect.offset - dpToPx(17);
        topMaximizeRect.set(mainRect.right - dpToPx(23), topMaximizeTop, mainRect.right, mainRect.bottom);

        float middleMaximizeTop = subRect.bottom - dpToPx(17);
        middleMaximizeRect.set(subRect.right - dpToPx(23), middleMaximizeTop, subRect.right, subRect.bottom);

        float bottomMaximizeTop = bottomRect.bottom - dpToPx(17);
        bottomMaximizeRect.set(bottomRect.right - dpToPx(23), bottomMaximizeTop, bottomRect.right, bottomRect.bottom);

        // Mode targets are 50dp wide at each area's top-left corner, as tall as subRect's limit
        // when that is positive, else 50dp.
        float bottomMode = dpToPx(50f);
        if (subRect.getLimit() > 0) {
            bottomMode = subRect.getLimit();
        }
        middleModeRect.set(subRect.left, subRect.top, subRect.left + dpToPx(50f), subRect.top + bottomMode);
        bottomModeRect.set(bottomRect.left, bottomRect.top, bottomRect.left + dpToPx(50f), bottomRect.top + bottomMode);

        // A negative inset grows each touch rect by 10dp per side, so a 50 by 50 dp mode rect
        // becomes 70 by 70 dp.
        float dp = -dpToPx(10);
        dragTouchRect.set(dragRect);
        middleMaximizeTouchRect.set(middleMaximizeRect);
        bottomMaximizeTouchRect.set(bottomMaximizeRect);
        middleModeTouchRect.set(middleModeRect);
        bottomModeTouchRect.set(bottomModeRect);
        dragTouchRect.inset(dp, dp);
        middleModeTouchRect.inset(dp, dp);
        bottomModeTouchRect.inset(dp, dp);

        // When this holds, both maximize touch rects are emptied. RectF.contains is false for an
        // empty rect, so long presses miss them and drawContent skips their icons.
        if (subRect.isWithinLimit(subRect.height() - subRect.getLimit())) {
            middleMaximizeTouchRect.setEmpty();
            bottomMaximizeTouchRect.setEmpty();
        } else {
            middleMaximizeTouchRect.inset(dp, dp);
            bottomMaximizeTouchRect.inset(dp, dp);
        }
    }

    private void drawBackground(Canvas canvas) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff15191f);
        // The main fill stops above the handle strip, leaving that strip unpainted.
        canvas.drawRect(mainRect.left, mainRect.top, mainRect.right, mainRect.bottom - mainRect.offset, paint);

        paint.setColor(0xff15191f);
        canvas.drawRect(subRect, paint);

        paint.setColor(0xff15191f);
        canvas.drawRect(bottomRect, paint);
    }

    public void setIndicatorParam(int type, int pickerIndex) {
        // Applies the display mode to the candle renderer and to the indicator of this type, then
        // makes that type the landscape sub indicator.
        candleIndicator.setDisplayMode(pickerIndex);
        indicators.get(type).setDisplayMode(pickerIndex);
        setMiddleIndicatorType(type);
    }

    public void setMiddleIndicatorType(int middleIndicatorType) {
        this.middleIndicatorType = middleIndicatorType;
        invalidate();
    }

    public void setMainIndicatorType(int mainIndicatorType) {
        this.mainIndicatorType = mainIndicatorType;
        invalidate();
    }

    private int pixelsToCandles(float xDiff) {
        // Converts pixels to candles at the visible density. With 50 candles over 1000 px, 15 px
        // is 0.75, pushed to 1.75 and truncated to 1, so any move over half a candle counts. 8 px
        // gives 0.4, which becomes 0, and 30 px gives 1.5, truncated to 1.
        float cdeltaX = ((float) (dataSource.endIndex - dataSource.startIndex + 1)) * (xDiff / mainRect.width());
        double delta = Math.abs(cdeltaX);
        if (delta > 0.5 && delta < 1.0) {
            cdeltaX += Math.signum(cdeltaX);
        }
        return (int) cdeltaX;
    }

    private void scrollDataBy(float distanceX) {
        // Pixel scrolling of the data happens only in period 3; otherwise the call does nothing.
        if (dataSource.period == 3) {
            dataSource.scroll(distanceX);
        }
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        dragIcon = BitmapFactory.decodeResource(getResources(), com.zenbedex.R.drawable.drag_normal);
        maximizeIcon = BitmapFactory.decodeResource(getResources(), com.zenbedex.R.drawable.maximize_normal);
        mainIndicatorType = DisplaySettings.getInstance().getPortraitPickerIndex();
        setLongPressable(true);
        setScrollable(true);
        setScalable(true);
        dragRect = new RectF();
        topMaximizeRect = new RectF();
        middleMaximizeRect = new RectF();
        bottomMaximizeRect = new RectF();
        middleModeRect = new RectF();
        bottomModeRect = new RectF();
        dragTouchRect = new RectF();
        middleMaximizeTouchRect = new RectF();
        bottomMaximizeTouchRect = new RectF();
        middleModeTouchRect = new RectF();
        bottomModeTouchRect = new RectF();

        leftPadding = dpToPx(50);
        dataSource = new KLineSeries();
        indicators = new SparseArray<>(8);
        // One text paint shared by all renderers, separate from the inherited paint that
        // drawBackground uses.
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        indicators.put(0, new KLineVolumeRenderer(paint));
        indicators.put(2, new BollIndicator(paint));
        indicators.put(3, new KdjIndicator(paint));
        indicators.put(1, new MacdRenderer(paint));
        indicators.put(4, new RsiIndicator(paint));

        candleIndicator = new KLineRenderer(paint);

        // Replaces the base default so touches and scroller steps reach ChartGestureListener.
        setGraphGestureListener(new ChartGestureListener(this));

        loadCallback = new OverLoadingCallback();
    }

    public void reset() {
        candleIndicator.reset();
        for (int i = 0; i < indicators.size(); i++) {
            indicators.valueAt(i).reset();
        }
        invalidate();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        super.setFullScreen(fullScreen);
        layoutChart();
        invalidate();
    }

    @Override
    public boolean isDataEmpty() {
        return dataSource == null || dataSource.size() == 0;
    }

    public void clearData() {
        dataSource.resetStartIndex();
        reset();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // When updateRange reports true, the whole frame is skipped, background included.
        if (dataSource.updateRange()) {
            return;
        }

        drawBackground(canvas);

        MotionEvent lastMotionEvent = getLastMotionEvent();
        // The sub renderer must draw before the candles because its data points are handed to
        // candleIndicator.
        BaseIndicator mainRenderer = portrait ? indicators.get(mainIndicatorType) : indicators.get(middleIndicatorType);
        mainRenderer.updateAndDraw(canvas, subRect, dataSource, lastMotionEvent, dragging);
        indicators.get(bottomIndicatorType).updateAndDraw(canvas, bottomRect, dataSource, lastMotionEvent, dragging);
        candleIndicator.setPoints(mainRenderer.getDataPoints());
        candleIndicator.updateAndDraw(canvas, mainRect, dataSource, lastMotionEvent, dragging);

        notifyGraphMove();

        paint.setAntiAlias(true);

        if (dragPercentEnabled) {
            canvas.drawBitmap(dragIcon, null, dragRect, paint);
        }

        if (maximizeEnabled) {
            // Icons appear only for non-zero types and non-empty touch rects, and the bottom one
            // also needs a non-empty bottomRect, matching the long-press checks in
            // ChartGestureListener.
            if (middleIndicatorType != 0 && !middleMaximizeTouchRect.isEmpty()) {
                canvas.drawBitmap(maximizeIcon, null, middleMaximizeRect, paint);
            }
            if (bottomIndicatorType != 0 && !bottomMaximizeTouchRect.isEmpty() && !bottomRect.isEmpty()) {
                canvas.drawBitmap(maximizeIcon, null, bottomMaximizeRect, paint);
            }
        }

        if (topMaximizeEnabled) {
            canvas.drawBitmap(maximizeIcon, null, topMaximizeRect, paint);
        }
    }

    public void setCandleCount(int candleCount) {
        this.dataSource.shiftStart(candleCount);
    }

    /**
     * Handed to overLoadingListener when the release animation pauses; canTriggerOverload blocks a
     * second pause until ReleaseAnimatorListener sets it back at the end.
     */
    class OverLoadingCallback implements Callback {
        boolean canTriggerOverload = true;

        private OverLoadingCallback() {
        }

        @Override
        public void onEvent() {
            canTriggerOverload = false;
            // Resumes the animator only if it is paused; otherwise only the flag changes.
            if (releaseAnimator != null && releaseAnimator.isPaused()) {
                releaseAnimator.resume();
            }
        }
    }
}
