/*
 * Drives the crosshair of a MultiGraph through its shared showCrosshair flag. A move turns the
 * flag on, stops the parent intercepting touches and redraws; ending the touch releases the
 * parent, clears the flag and redraws once.
 */
package com.zenbedex.widget.market;

import android.view.MotionEvent;

import com.zenbedex.widget.graph.library.helper.GestureCallbacks;

class GraphTouchHandler extends GestureCallbacks {

	final MultiGraph graph;

	GraphTouchHandler(MultiGraph graph) {
		this.graph = graph;
	}


	@Override
	public void onActionMove(MotionEvent event) {
		final MultiGraph graph = this.graph;
		graph.showCrosshair = true;
		graph.requestDisallowInterceptTouch(true);
		// Reused only for its redraw, which happens here because the flag was just set.
		onActionUp(event);
	}

	@Override
	public void onActionUp(MotionEvent event) {
		final MultiGraph graph = this.graph;
		if (graph.showCrosshair) {
			graph.invalidate();
		}
	}

	@Override
	public void onTouchEnd(MotionEvent event) {
		final MultiGraph graph = this.graph;
		graph.requestDisallowInterceptTouch(false);
		if (graph.showCrosshair) {
			graph.showCrosshair = false;
			graph.invalidate();
		}
	}

}
