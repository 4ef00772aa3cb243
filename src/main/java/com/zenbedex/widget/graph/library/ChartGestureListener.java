/*
 * Touch callbacks for KLineChartView that move the visible candle window, let a drag handle resize
 * the areas, and route long presses on mode and maximize regions to the chart's listeners. The
 * class reads and writes the chart's package fields directly: dragging, dataSource, the touch
 * rects and the listeners. Horizontal scrolls go through chart.moveBy. When a scale step hits a
 * data edge, onScale sets dataSource.period to 3, which lets startReleaseAnimation run from
 * onTouchEnd.
 */
package com.zenbedex.widget.graph.library;

import android.view.MotionEvent;

import com.zenbedex.widget.graph.library.helper.ChartDrawer;
import com.zenbedex.widget.graph.library.helper.GestureCallbacks;

class ChartGestureListener extends GestureCallbacks {
    final KLineChartView chart;
    private float dragStartY = 0f;
    private boolean dragButtonPressed = false;
    private float touchX;
    private float touchY;

    ChartGestureListener(KLineChartView chart) {
        this.chart = chart;
    }

    /**
     * Compares the displacement from the point stored in onActionDown; a move of 30 px sideways
     * and 10 px vertically counts as horizontal.
     */
    private boolean isHorizontalMove(MotionEvent event) {
        return Math.abs(event.getX() - touchX) > Math.abs(event.getY() - touchY);
    }

    @Override
    public void onActionDown(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();

        // The handle is grabbed only when the press lands in its enlarged touch rect and handle
        // dragging is enabled.
        if (chart.dragTouchRect.contains(touchX, touchY) && chart.dragPercentEnabled) {
            dragButtonPressed = true;
            dragStartY = event.getY();
        }
    }

    @Override
    public void onActionMove(MotionEvent event) {
        chart.requestDisallowIntercept(true);
        chart.dragging = true;
        onActionUp(event);
    }

    @Override
    public void onActionUp(MotionEvent event) {

        // Runs for every ACTION_MOVE from BaseGraphView.onTouchEvent, as well as from
        // onActionMove.
        if (isHorizontalMove(event)) {
            chart.requestDisallowIntercept(true);
        }

        if (chart.dragging) {
            chart.invalidate();
        } else if (dragButtonPressed && Math.abs(event.getY() - dragStartY) > 1f) {
            // The handle moves only after more than 1 px of vertical travel. The new main share is
            // the touch y over the content height, so y 600 in a 1000 px area gives 0.6.
            // layoutChart must follow layoutRects because it adds the left padding to the areas
            // layoutRects has just rebuilt.
            dragStartY = event.getY();
            float percentY = event.getY() / chart.contentRect.height();
            chart.layoutRects(percentY);
            chart.layoutChart();
            chart.invalidate();
        }
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Regions are tested in order and the first hit decides; a hit whose listener is null
        // falls through to super, not to the next region.
        if (chart.middleModeTouchRect.contains(x, y)) {
            if (chart.middleModeClickListener != null) {
                chart.middleModeClickListener.onClick(chart);
                return true;
            }
        } else if (chart.bottomModeTouchRect.contains(x, y)) {
            if (chart.bottomModeClickListener != null) {
                chart.bottomModeClickListener.onClick(chart);
                return true;
            }
        } else if (chart.maximizeEnabled && chart.middleMaximizeTouchRect.contains(x, y) && chart.middleIndicatorType != 0) {
            if (chart.minMaxListener != null) {
                chart.minMaxListener.accept(chart.middleIndicatorType);
                return true;
            }
        } else if (chart.maximizeEnabled && chart.bottomMaximizeTouchRect.contains(x, y) && chart.bottomIndicatorType != 0) {
            if (chart.minMaxListener != null && !chart.bottomRect.isEmpty()) {
                chart.minMaxListener.accept(chart.bottomIndicatorType);
                return true;
            }
        }

        return super.onLongPress(event);
    }

    @Override
    public void onTouchEnd(MotionEvent event) {
        // Clears all drag state, then lets the chart spring back; startReleaseAnimation acts only
        // when dataSource.period is 3.
        chart.requestDisallowIntercept(false);

        chart.dragging = false;
        dragButtonPressed = false;
        chart.invalidate();
        chart.startReleaseAnimation();
    }

    @Override
    public void onFling(float distanceX) {
        if (!chart.dragging) {
            chart.requestDisallowIntercept(true);
            ChartDrawer.scrollIndexRange(distanceX, chart.mainRect.width(), chart.dataSource, chart);
        }
    }

    @Override
    public void onScroll(float distanceX) {
        if (!chart.dragging && !dragButtonPressed) {
            chart.requestDisallowIntercept(true);
            chart.moveBy(distanceX);
        }
    }

    @Override
    public void onScale(float distanceX) {
        if (!chart.dragging && !dragButtonPressed) {
            // A true result means the move was clamped at a data edge; period 3 then enables
            // scrollDataBy and the release animation.
            if (chart.moveBy(distanceX)) {
                chart.requestDisallowIntercept(true);
                chart.dataSource.period = 3;
            }
        }
    }
}
