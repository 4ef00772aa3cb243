/*
 * Draws a bitmap scaled to fit inside the view, darkens everything but a crop window, and lets the
 * user move or resize that window by touch. layoutImage computes the fitted image rectangle and
 * resets the shared CropWindowState whenever the bitmap or the view size changes. onTouchEvent
 * hands each drag to the handler picked on touch down, and getCroppedImage maps the window back to
 * bitmap pixels.
 */
package com.zenbedex.feature.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture fitted into the view with a square crop window over it, which the user drags
 * and resizes; {@link #getCroppedImage()} cuts the window out of the picture.
 */
public class CropImageView extends View {
    private final CropWindowState state = new CropWindowState();
    /**
     * View coordinates where the bitmap is drawn; drags are kept inside it, and it is the origin
     * used when mapping back to bitmap pixels.
     */
    private final RectF imageRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private CropWindowMoveHandler moveHandler;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first layout the size is 0 and layoutImage returns at once; onSizeChanged
        // lays the image out later.
        layoutImage(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    void layoutImage(int width, int height) {
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        // Fit-inside scale: a 1080x1920 view and a 2000x1000 bitmap give min(0.54, 1.92) = 0.54,
        // so the image shows at 1080x540 and imageRect is (0, 690, 1080, 1230).
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);

        state.setBoundsFrom(new CropOptions(40 * getResources().getDisplayMetrics().density, 40, Float.MAX_VALUE));
        state.setScaleInfo(w, h, 1 / scale, 1 / scale);
        // Each layout places a fresh centred square at 80% of the shorter shown side, 540 * 0.8 =
        // 432 in the example, so a size change drops the user's window.
        float side = Math.min(w, h) * 0.8f;
        state.setCropRect(new RectF(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                imageRect.centerX() + side / 2, imageRect.centerY() + side / 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moveHandler = state.createMoveHandler(event.getX(), event.getY());
                // Returning false on a down with no handler means the view gets no later events of
                // that gesture.
                return moveHandler != null;
            case MotionEvent.ACTION_MOVE:
                if (moveHandler != null) {
                    moveHandler.move(event.getX(), event.getY(), imageRect);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveHandler = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        RectF crop = state.getCropRect();
        // Four bands: top and bottom span the whole image width, left and right only the window's
        // height, so no area is darkened twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, crop.top, dimPaint);
        canvas.drawRect(imageRect.left, crop.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, imageRect.right, crop.bottom, dimPaint);
        canvas.drawRect(crop, borderPaint);
    }

    /**
     * The part of the picture under the crop window, in the picture's own pixels.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        RectF crop = state.getCropRect();
        // Subtracts the image origin and scales view distance to bitmap pixels: crop.left 324 with
        // imageRect.left 0 and 1/0.54 gives 324 * 1.85, which is 600 pixels.
        int left = Math.max(0, Math.round((crop.left - imageRect.left) * state.getScaleX()));
        int top = Math.max(0, Math.round((crop.top - imageRect.top) * state.getScaleY()));
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width() * state.getScaleX()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height() * state.getScaleY()));
        // Width and height are at least 1, since createBitmap rejects a zero or negative size; the
        // min above keeps the region inside the bitmap.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }
}
