/*
 * An image view that clips its drawable to a mask bitmap supplied by a subclass through
 * createMask. Each draw paints the drawable into an offscreen layer and then paints the mask over
 * it with DST_IN, so the drawable survives only where the mask is opaque. The mask is created
 * lazily and cached in cachedBitmap until recycleBitmap frees it. The next draw after that asks
 * the subclass for a new one.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.belnorex.logger.LoggerFacade;

public abstract class MaskImageView extends AppCompatImageView {

    /**
     * DST_IN keeps the destination pixels, which are the drawable, scaled by the mask's alpha.
     * Bitmap filtering is off, so the mask's edges are not smoothed.
     */
    private final Paint maskPaint = new Paint();
    /**
     * Holds the mask between draws. It is null until the first draw and again after recycleBitmap.
     */
    private Bitmap cachedBitmap;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, AttributeSet paramAttributeSet) {
        this(context, paramAttributeSet, 0);
    }

    public MaskImageView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        maskPaint.setFilterBitmap(false);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Called from onDraw whenever no usable mask is cached. Returning null makes the drawable
     * appear unmasked, and createMask is then called again on the next draw.
     */
    public abstract Bitmap createMask();

    /**
     * Frees the cached mask and requests a redraw, so the following onDraw builds a fresh mask
     * through createMask.
     */
    public void recycleBitmap(){
        if(cachedBitmap != null){
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable localDrawable = getDrawable();
        if (localDrawable == null) {
            return;
        }
        // The depth before saveLayer is recorded so the finally block can return the canvas to it
        // even if drawing throws partway.
        int saveCount = canvas.getSaveCount();
        try {
            // The offscreen layer covers the measured size, so the DST_IN blend affects only this
            // view's pixels and not what is already on the canvas.
            canvas.saveLayer(0.0F,
                    0.0F,
                    getMeasuredWidth(),
                    getMeasuredHeight(),
                    null, Canvas.ALL_SAVE_FLAG);
            localDrawable.draw(canvas);
            // A bitmap recycled elsewhere is treated like a missing one and rebuilt.
            if(cachedBitmap == null || cachedBitmap.isRecycled()){
                cachedBitmap = createMask();
            }
            if(cachedBitmap != null) {
                // The mask is drawn unscaled at the top-left, so it lines up with the drawable
                // only if it matches the view's size.
                canvas.drawBitmap(cachedBitmap, 0.0F, 0.0F, this.maskPaint);
            }
            canvas.restore();
        } catch (Exception localException) {
            LoggerFacade.error("MaskImageView failed to draw masked drawable: " + localException);
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }
}
