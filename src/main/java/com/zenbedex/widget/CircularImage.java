/*
 * Supplies MaskImageView with a mask bitmap: an opaque black oval filling the view, or a rounded
 * rectangle whose four corner radii come from XML attributes or from setRadius and setRadii. Any
 * radius change clears the cached radius array and calls recycleBitmap, as a size change also
 * does, and createMask draws the shape at the current width and height.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zenbedex.R;

public class CircularImage extends MaskImageView {
    // 椭圆
    private final int ovalShape = 0;
    private final int roundRectShape = 1;

    private int radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight;
    /**
     * 0 selects the oval and 1 the rounded rectangle; any other value leaves createMask's bitmap
     * fully transparent.
     */
    private int shapeType = ovalShape;

    private float[] radiusArray = null;

    public CircularImage(Context context) {
        this(context, null);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImage);
        shapeType = a.getInt(5, 0);
        // Index 0 is a shared radius; its fallback is radiusTopLeft, still 0 at this point, so a
        // missing attribute means square corners.
        setRadius(a.getDimensionPixelSize(0, radiusTopLeft));

        // per-corner radii override the shared radius
        radiusTopLeft = a.getDimensionPixelSize(3, radiusTopLeft);
        radiusTopRight = a.getDimensionPixelSize(4, radiusTopRight);
        radiusBottomLeft = a.getDimensionPixelSize(1, radiusBottomLeft);
        radiusBottomRight = a.getDimensionPixelSize(2, radiusBottomRight);

        a.recycle();
    }

    private void drawOvalShape(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawOval(rectF, paint);
    }

    private void drawRoundRectShape(Canvas canvas, Paint paint) {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, getRadiusArray(), Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public void setRadius(int radius) {
        setRadii(radius, radius, radius, radius);
    }

    /**
     * The argument order is top-left, top-right, bottom-left, bottom-right, which differs from the
     * clockwise order getRadiusArray stores.
     */
    public void setRadii(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight) {
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomLeft = radiusBottomLeft;
        this.radiusBottomRight = radiusBottomRight;

        radiusArray = null;
        recycleBitmap();
    }

    /**
     * Path.addRoundRect takes an x/y radius pair per corner, clockwise from top-left, so each
     * radius is written twice: setRadii(4, 8, 12, 16) gives [4, 4, 8, 8, 16, 16, 12, 12]. The
     * array is reused and refilled on every call.
     */
    private float[] getRadiusArray() {
        if (radiusArray == null) {
            radiusArray = new float[8];
        }
        radiusArray[0] = radiusTopLeft;
        radiusArray[1] = radiusTopLeft;
        radiusArray[2] = radiusTopRight;
        radiusArray[3] = radiusTopRight;
        radiusArray[4] = radiusBottomRight;
        radiusArray[5] = radiusBottomRight;
        radiusArray[6] = radiusBottomLeft;
        radiusArray[7] = radiusBottomLeft;
        return radiusArray;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        recycleBitmap();
    }

    @Override
    public Bitmap createMask() {
        // The view must already be laid out, since Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        if (shapeType == ovalShape) {
            drawOvalShape(canvas, paint);
        } else if (shapeType == roundRectShape) {
            drawRoundRectShape(canvas, paint);
        }
        return bitmap;
    }
}
