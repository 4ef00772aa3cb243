/*
 * Extends RectF with three public float fields, scale, offset and weight, and a threshold, limit.
 * isWithinLimit checks a value against that threshold.
 */
package com.zenbedex.widget.graph.library.view;

import android.graphics.RectF;

public class SuperRect extends RectF {
    public float scale;
    public float offset;
    public float weight;
    private float limit = 0;

    public float getLimit() {
        return limit;
    }

    public void setLimit(float limit) {
        this.limit = limit;
    }

    /**
     * Inclusive test against limit, which defaults to 0: 0 passes, 0.1 fails.
     */
    public boolean isWithinLimit(float value) {
        return value <= limit;
    }
}
