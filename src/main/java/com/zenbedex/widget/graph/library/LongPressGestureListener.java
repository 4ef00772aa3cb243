/*
 * Highlight gesture for TrendGraphView: a move turns on chart.showHighlight, stops the parent from
 * intercepting and redraws, and onActionUp redraws only while the highlight is on. Ending the
 * touch hands interception back to the parent and clears the highlight with one redraw.
 */
package com.zenbedex.widget.graph.library;

import android.view.MotionEvent;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.widget.graph.library.helper.GestureCallbacks;

class LongPressGestureListener extends GestureCallbacks {
    final TrendGraphView chart;

    LongPressGestureListener(TrendGraphView chart) {
        this.chart = chart;
    }

    @Override
    public void onActionMove(MotionEvent event) {
        LoggerFacade.info("onLongPress");
        chart.showHighlight = true;
        chart.requestDisallowIntercept(true);
        onActionUp(event);
    }

    @Override
    public void onActionUp(MotionEvent event) {
        if (chart.showHighlight) {
            chart.invalidate();
        }
    }

    @Override
    public void onTouchEnd(MotionEvent event) {
        chart.requestDisallowIntercept(false);

        if (chart.showHighlight) {
            chart.showHighlight = false;
            chart.invalidate();
        }
    }
}
