package com.zenbedex.feature.cropper;

import android.graphics.RectF;

/**
 * Drags the part of the crop window picked on touch down: an edge, a corner (two edges) or the
 * whole window (CENTER).
 */
final class CropWindowMoveHandler {

    enum Type {
        TOP_LEFT, TOP, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT
    }

    private final Type type;
    private final CropWindowState state;
    private float lastX;
    private float lastY;

    CropWindowMoveHandler(Type type, CropWindowState state, float x, float y) {
        this.type = type;
        this.state = state;
        this.lastX = x;
        this.lastY = y;
    }

    Type getType() {
        return type;
    }

    /**
     * Applies the drag since the last point. The window stays inside {@code bounds}; a dragged
     * edge stops where the width or height would leave the state's limits (getTopLimit and
     * getBottomLimit bound the width, getLeftLimit and getRightLimit the height).
     */
    void move(float x, float y, RectF bounds) {
        float dx = x - lastX;
        float dy = y - lastY;
        lastX = x;
        lastY = y;

        RectF rect = state.getCropRect();
        if (type == Type.CENTER) {
            rect.offset(clamp(dx, bounds.left - rect.left, bounds.right - rect.right),
                    clamp(dy, bounds.top - rect.top, bounds.bottom - rect.bottom));
        } else {
            float minWidth = state.getTopLimit();
            float maxWidth = state.getBottomLimit();
            float minHeight = state.getLeftLimit();
            float maxHeight = state.getRightLimit();
            if (type == Type.LEFT || type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT) {
                rect.left = clamp(rect.left + dx, Math.max(bounds.left, rect.right - maxWidth), rect.right - minWidth);
            } else if (type == Type.RIGHT || type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT) {
                rect.right = clamp(rect.right + dx, rect.left + minWidth, Math.min(bounds.right, rect.left + maxWidth));
            }
            if (type == Type.TOP || type == Type.TOP_LEFT || type == Type.TOP_RIGHT) {
                rect.top = clamp(rect.top + dy, Math.max(bounds.top, rect.bottom - maxHeight), rect.bottom - minHeight);
            } else if (type == Type.BOTTOM || type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT) {
                rect.bottom = clamp(rect.bottom + dy, rect.top + minHeight, Math.min(bounds.bottom, rect.top + maxHeight));
            }
        }
        state.setCropRect(rect);
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(value, high));
    }
}
