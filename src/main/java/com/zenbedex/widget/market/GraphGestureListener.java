/*
 * Gesture callbacks for a MultiGraph. Touch-down and long-press always go to the graph's
 * gestureListener, and horizontal scrolls go there only while the graph is interactive. Other
 * gestures fall through to the default listener, whose return values are passed back.
 */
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

    public boolean onDown(MotionEvent motionEvent) {
        this.graph.gestureListener.onActionDown(motionEvent);
        return super.onDown(motionEvent);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent motionEvent) {
        this.graph.gestureListener.onLongPress(motionEvent);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(this.graph.isInteractive) {
            // GestureDetector reports distanceX as previous minus current position, so the
            // negation makes a finger moving right a positive offset.
            this.graph.gestureListener.onScroll(-distanceX);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return super.onSingleTapUp(motionEvent);
    }
}
