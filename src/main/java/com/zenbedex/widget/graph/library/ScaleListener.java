/*
 * Turns a two-finger pinch into span changes: onScaleBegin records the starting span, and each
 * onScale passes the change since the previous event to graphGestureListener.onFling, skipping
 * changes of zero.
 */
package com.zenbedex.widget.graph.library;

import android.view.ScaleGestureDetector;

/**
 * 自定义 ScaleListener 缩放监听事件
 * 用于监听用户双指缩放手势
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final BaseGraphView view;
    private float lastSpan;

    ScaleListener(BaseGraphView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // A positive dt means the fingers moved apart since the last event.
        float dt = detector.getCurrentSpan() - lastSpan;
        lastSpan = detector.getCurrentSpan();
        if (Float.compare(dt, 0f) == 0) {
            return false;
        }
        view.graphGestureListener.onFling(dt);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        lastSpan = detector.getCurrentSpan();
        return super.onScaleBegin(detector);
    }
}
