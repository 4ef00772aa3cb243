/*
 * Carries a mutable text layout result: the baseline origin, the bounding rectangle and the
 * measured size. translate moves the origin and the rectangle together. inset changes only the
 * rectangle.
 */
package com.zenbedex.widget.graph.library.helper;

import android.graphics.RectF;

public class TextBounds {

    public float originX;     // baseline 起点
    public float originY;     // baseline y

    public RectF rect = new RectF(); // 文字 bounding box

    public float textWidth;
    public float textHeight;

    public TextBounds inset(float dx, float dy) {
        this.rect.inset(dx,dy);
        return this;
    }

    public TextBounds translate(float dx, float dy) {
        originX += dx;
        originY += dy;
        rect.offset(dx, dy);
        return this;
    }
}
