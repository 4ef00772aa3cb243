/*
 * Draws a pulsing dot: a solid circle of minRadius, plus a ring that repeatedly grows to maxRadius
 * and fades out. A looping ValueAnimator updates currentRadius and requests redraws, and onDraw
 * derives the ring's alpha from that radius. The animation starts lazily from onDraw and is
 * cancelled when the view is not shown or is detached. setCirclePosition moves both circles.
 */
package com.zenbedex.widget.graph.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.belnorex.utils.support.DensityUtil;

public class PulseCircleView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    /**
     * Defaults to (100, 100) until setCirclePosition supplies a real centre.
     */
    private float centerX = 100f, centerY = 100f;

    private float minRadius; //固定的圆
    private float maxRadius; //会扩散的圆
    private float currentRadius; //当前动画的圆

    private int circleColor = Color.parseColor("#5EB9F5");

    public PulseCircleView(Context context) {
        super(context);
        setUp();
    }

    private void setUp() {
        paint.setAntiAlias(true);
        paint.setColor(circleColor);

        // Software layer, passing this view's paint for the layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

        minRadius = DensityUtil.dpToPx(3.0F);
        maxRadius = DensityUtil.dpToPx(10.0F);
        currentRadius = minRadius;

        // Runs from the fixed radius up to the maximum over 1.5 s, restarting at the small radius
        // each cycle.
        animator = ValueAnimator.ofFloat(currentRadius, maxRadius);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1500);
        animator.addUpdateListener(animation -> {
            currentRadius = (float)animation.getAnimatedValue();
            // Stops work while hidden; onDraw restarts the animator the next time the view is
            // drawn.
            if (!isShown()) {
                animation.cancel();
                return;
            }
            invalidate();
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fades as the ring grows: radii of 3 and 10 px give (10 - 3) / 10 * 255 = 178, and at
        // maxRadius alpha reaches 0.
        int alpha = (int)((maxRadius - currentRadius) / maxRadius * 255);

        paint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, currentRadius, paint);

        // Restores full opacity so the inner dot is always drawn solid.
        paint.setAlpha(255);
        canvas.drawCircle(centerX, centerY, minRadius, paint);

        if (!animator.isRunning()) {
            animator.start();
        } else if (getParent() == null) {
            animator.cancel();
        }

    }

    /**
     * Expects at least two entries, x then y, in this view's coordinates.
     */
    public void setCirclePosition(float[] position) {
        centerX = position[0];
        centerY = position[1];
        invalidate();
    }
}
