/*
 * Holds the crop window rectangle, a per-axis scale and a set of bound values, and turns a touch
 * point into a move handler for the part of the window it falls on. createMoveHandler classifies
 * the point with detectHandleType and hands this same state object to the handler it builds. The
 * limit getters only combine fields that setBoundsFrom and setScaleInfo fill, so those calls come
 * before the limits are read; until then the scales are 1 and the other values are zero.
 */
package com.zenbedex.feature.cropper;

import android.graphics.RectF;

final class CropWindowState {

    private float minLeft;
    private float minTop;
    private float maxRight;
    private float maxBottom;

    private float imageLeft;
    private float imageTop;
    private float imageRight;
    private float imageBottom;

    private final RectF cropRect = new RectF();
    private final RectF cropRectCopy = new RectF();
    private float scaleX = 1f;
    private float scaleY = 1f;

    public CropWindowMoveHandler createMoveHandler(float x, float y) {
        CropWindowMoveHandler.Type type = detectHandleType(x, y);
        if (type != null) {
            return new CropWindowMoveHandler(type, this, x, y);
        } else {
            return null;
        }
    }

    // Maps the touch point onto a 3x3 grid over the crop rect; the edge bands are a sixth of its size.
    private CropWindowMoveHandler.Type detectHandleType(float x, float y) {
        final float l = cropRect.left;
        final float t = cropRect.top;
        // With a width of 120, dx is 20 and _2dx is 100, so x below l+20 picks the left column,
        // below l+100 the middle column, and anything else the right column; the height is split
        // the same way with dy.
        final float dx = cropRect.width() / 6f;
        final float _2dx = dx * 5f;
        final float dy = cropRect.height() / 6f;
        final float _2dy = dy * 5f;

        // No far-side bound is checked, so a point outside the rect still lands in the nearest
        // outer row or column and a type is returned for every point.
        if (x < l + dx) {
            if (y < t + dy) {
                return CropWindowMoveHandler.Type.TOP_LEFT;
            } else if (y < t + _2dy) {
                return CropWindowMoveHandler.Type.LEFT;
            } else {
                return CropWindowMoveHandler.Type.BOTTOM_LEFT;
            }
        } else if (x < l + _2dx) {
            if (y < t + dy) {
                return CropWindowMoveHandler.Type.TOP;
            } else if (y < t + _2dy) {
                return CropWindowMoveHandler.Type.CENTER;
            } else {
                return CropWindowMoveHandler.Type.BOTTOM;
            }
        } else {
            if (y < t + dy) {
                return CropWindowMoveHandler.Type.TOP_RIGHT;
            } else if (y < t + _2dy) {
                return CropWindowMoveHandler.Type.RIGHT;
            } else {
                return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
            }
        }
    }

    public void setScaleInfo(float left, float top, float scaleX, float scaleY) {
        this.imageLeft = left;
        this.imageTop = top;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setBoundsFrom(CropOptions bounds) {
        minLeft = bounds.minWindowWidth;
        minTop = bounds.minWindowHeight;
        maxRight = bounds.minResultWidth;
        maxBottom = bounds.minResultHeight;
        imageRight = bounds.maxResultWidth;
        imageBottom = bounds.maxResultHeight;
    }

    public void setCropRect(RectF rect) {
        // The values are copied into the owned rect, so later changes to the caller's RectF do not
        // move the window.
        cropRect.set(rect);
    }

    public float getRightLimit() {
        return Math.min(imageTop, imageBottom / scaleY);
    }

    public float getBottomLimit() {
        return Math.min(imageLeft, imageRight / scaleX);
    }

    public float getLeftLimit() {
        return Math.max(minTop, maxBottom / scaleY);
    }

    public float getTopLimit() {
        return Math.max(minLeft, maxRight / scaleX);
    }

    public RectF getCropRect() {
        // The same cropRectCopy instance is refilled and returned on every call, so a caller that
        // keeps it sees it change on the next call and edits to it never reach cropRect.
        cropRectCopy.set(cropRect);
        return cropRectCopy;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
