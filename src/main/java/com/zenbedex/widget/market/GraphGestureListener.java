package com.zenbedex.widget.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GraphGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MultiGraph graph;

    GraphGestureListener(MultiGraph multiGraph) {
        this.graph = multiGraph;
    }

    public boolean onDoubleTap(MotionEvent motionEvent) {
        return super.onDoubleTap(motionEvent);
    }

    /**
     * Down is forwarded whatever isInteractive is. Only scrolling is gated.
     */
    public boolean onDown(MotionEvent motionEvent) {
        this.graph.gestureListener.onActionDown(motionEvent);
        return super.onDown(motionEvent);
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return super.onFling(motionEvent, motionEvent2, f, f2);
    }

    public void onLongPress(MotionEvent motionEvent) {
        this.graph.gestureListener.onLongPress(motionEvent);
    }

    /**
     * The detector reports distance as previous position minus current, so negating it passes
     * movement in the finger's direction. It is forwarded only when isInteractive.
     */
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if(this.graph.isInteractive) {
            this.graph.gestureListener.onScroll(-f);
        }
        return super.onScroll(motionEvent, motionEvent2, f, f2);
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return super.onSingleTapUp(motionEvent);
    }
}
