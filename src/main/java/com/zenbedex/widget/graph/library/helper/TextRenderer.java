/*
 * Measures, aligns and draws single-line text on a Canvas with one reusable TextPaint. layoutText
 * measures the text with its box's top-left at (x, y). It then shifts the result by a TextAxisType
 * offset, so the point becomes the chosen corner, edge or center of the text. layoutAlignedText
 * then pushes the text offsetPx away from that anchor and pads the returned rectangle. The draw
 * methods lay out first and then draw at the computed baseline. Every layout call returns the same
 * shared TextBounds, so a result is valid only until the next call.
 */
package com.zenbedex.widget.graph.library.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

public class TextRenderer {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final float density;
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Reused by every layout call, so callers must copy its values before laying out other text.
     */
    private final TextBounds boundsCache = new TextBounds();

    public TextRenderer(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    private void drawText(Canvas canvas, String text, float fontSizePx, int color, float x, float y) {
        // The reset clears alignment and any other state left by measureInto. Only colour and size
        // apply to the drawn text.
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setColor(color);
        textPaint.setTextSize(fontSizePx);
        canvas.drawText(text, x, y, textPaint);
    }

    public RectF drawAlignedText(Canvas canvas, String text, float fontSizePx, int color, float x, float y, TextAxisType type) {
        TextBounds bounds = layoutText(text, x, y, fontSizePx, type);
        drawText(canvas, text, fontSizePx, color, bounds.originX, bounds.originY);
        // This rect belongs to boundsCache and is overwritten by the next layout or draw.
        return bounds.rect;
    }

    public RectF drawAlignedTextOffset(Canvas canvas, String text, float fontSizePx, int color, float x, float y, TextAxisType type, int offsetPx) {
        TextBounds bounds = layoutAlignedText(text, x, y, fontSizePx, type, offsetPx, 0);
        drawText(canvas, text, fontSizePx, color, bounds.originX, bounds.originY);
        return bounds.rect;
    }

    // 计算文本及其边界
    public TextBounds layoutAlignedText(String text, float x, float y, float fontSizePx, TextAxisType type, int offsetPx, int insetPx) {
        TextBounds bounds = layoutText(text, x, y, fontSizePx, type);
        // The text moves away from the anchor toward the aligned side. For example, RIGHT_BOTTOM
        // with offsetPx 4 moves it 4 left and 4 up. CENTER has no case here, so it gets no offset.
        applyAlignmentOffset(bounds, type, offsetPx);
        // A negative inset enlarges only the rectangle by insetPx on every side. The baseline
        // origin stays where it is.
        bounds.inset(-insetPx,-insetPx);
        return bounds;
    }

    public TextBounds layoutText(String text, float x, float y, float fontSizePx, TextAxisType type) {
        TextBounds bounds = boundsCache;
        // Ascent is negative, so the baseline originY sits |ascent| below y. The rectangle spans
        // from y down to y + text size + descent.
        measureInto(text, x, y, fontSizePx, bounds);

        // Offsets use the text size as the height, not the rectangle height. For example, CENTER
        // with width 40 and size 20 shifts by (-20, -10).
        float[] offset = computeAlignmentOffset(bounds.textWidth, bounds.textHeight, type);
        bounds.translate(offset[0], offset[1]);

        return bounds;
    }

    private TextBounds measureInto(String text, float x, float y, float fontSizePx, TextBounds outBounds) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(fontSizePx);

        float textWidth = textPaint.measureText(text);
        float textHeight = textPaint.getTextSize();

        outBounds.textWidth = textWidth;
        outBounds.textHeight = textHeight;

        textPaint.getFontMetrics(fontMetrics);

        outBounds.originX = x;
        outBounds.originY = y - fontMetrics.ascent;
        outBounds.rect.set(
                x,
                y,
                x + textWidth,
                y + textHeight + fontMetrics.descent
        );

        return outBounds;
    }

    private TextBounds applyAlignmentOffset(TextBounds bounds, TextAxisType type, int offsetPx) {
        switch (type) {
            case LEFT_TOP:
                bounds.translate(offsetPx, offsetPx);
                break;
            case LEFT_CENTER:
                bounds.translate(offsetPx, 0);
                break;
            case LEFT_BOTTOM:
                bounds.translate(offsetPx, -offsetPx);
                break;
            case CENTER_TOP:
                bounds.translate(0, offsetPx);
                break;
            case CENTER_BOTTOM:
                bounds.translate(0, -offsetPx);
                break;
            case RIGHT_TOP:
                bounds.translate(-offsetPx, offsetPx);
                break;
            case RIGHT_CENTER:
                bounds.translate(-offsetPx, 0);
                break;
            case RIGHT_BOTTOM:
                bounds.translate(-offsetPx, -offsetPx);
                break;
        }
        return bounds;
    }


    /**
     * Uses a fresh paint with default settings. It lowers the size by 1 until the rounded width
     * fits maxWidth. A maxWidth below 1 returns maxTextSize unchanged.
     */
    public int fitTextSize(int maxTextSize, String text, int maxWidth) {
        int size = maxTextSize;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size);
        int textWidth = (int) (textPaint.measureText(text) + 0.5);
        if (maxWidth < 1) {
            return size;
        }
        while (textWidth > maxWidth) {
            size = size - 1;
            textPaint.setTextSize(size);
            textWidth = (int) (textPaint.measureText(text) + 0.5);
        }
        return size;
    }

    /**
     * Works on the caller's paint and steps down by 2. The final size is left set on that paint.
     * When maxWidth is below 1, the paint keeps maxTextSize.
     */
    public void shrinkTextSize(TextPaint textPaint, int maxTextSize, String text, int maxWidth) {
        int size = maxTextSize;
        textPaint.setTextSize(size);
        int textWidth = (int) (textPaint.measureText(text) + 0.5);
        if (maxWidth < 1) {
            return;
        }
        while (textWidth > maxWidth) {
            size = size - 2;
            textPaint.setTextSize(size);
            textWidth = (int) (textPaint.measureText(text) + 0.5);
        }
    }

    private float[] computeAlignmentOffset(float textWidth, float textHeight, TextAxisType type) {
        float xOffset = 0;
        float yOffset = 0;
        // A null type means no shift, so (x, y) stays the top-left of the text box.
        if (type == null) {
            return new float[]{xOffset, yOffset};
        }
        switch (type) {
            case LEFT_TOP:
                break;
            case LEFT_CENTER:
                yOffset = -textHeight / 2f;
                break;
            case LEFT_BOTTOM:
                yOffset = -textHeight;
                break;
            case CENTER:
                xOffset = -textWidth / 2f;
                yOffset = -textHeight / 2f;
                break;
            case CENTER_TOP:
                xOffset = -textWidth / 2f;
                break;
            case CENTER_BOTTOM:
                xOffset = -textWidth / 2f;
                yOffset = -textHeight;
                break;
            case RIGHT_TOP:
                xOffset = -textWidth;
                break;
            case RIGHT_CENTER:
                xOffset = -textWidth;
                yOffset = -textHeight / 2f;
                break;
            case RIGHT_BOTTOM:
                xOffset = -textWidth;
                yOffset = -textHeight;
                break;
        }
        return new float[]{xOffset, yOffset};
    }
}
