/*
 * Draws a rotating loading arc: a stroked circle shaded by a sweep gradient that fades from
 * transparent to blue, with the canvas rotated by the current angle. A looping animator drives
 * that angle from 0 to 360 degrees each second and triggers redraws. onSizeChanged fixes the
 * centre and builds the gradient, and onDraw starts the animator on first draw and cancels it once
 * the view has no parent.
 */
package com.zenbedex.widget.graph.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SpinnerView extends View {

    private Paint paint;
    private float angle = 0;
    private SweepGradient gradient;
    /**
     * Runs clockwise around the circle from transparent to blue, which gives the ring a fading
     * tail.
     */
    private int[] gradientColors = new int[] {
            Color.TRANSPARENT,
            Color.parseColor("#499EF0")
    };
    private float centerX, centerY;
    private float radius;
    private ValueAnimator animator;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Has no visible effect once the shader is set in onDraw, because the shader supplies the
        // stroke's colour.
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);

        animator = ValueAnimator.ofFloat(0, 360f);
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            // Cancels while hidden; because onDraw checks isStarted, the next draw starts the
            // animator again.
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

        // Rotating the canvas, not the gradient, turns the whole shaded ring about its centre.
        canvas.rotate(angle, centerX, centerY);
        paint.setShader(gradient);
        // Insets the stroke by 5 px, so with the fixed radius of 50 the circle is drawn at 45 px.
        canvas.drawCircle(centerX, centerY, radius - 5, paint);

        if (!animator.isStarted()) {
            animator.start();
        } else if (getParent() == null) {
            animator.cancel();
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The view's centre; the gradient is null until this first runs.
        centerX = (float)w / 2;
        centerY = (float)h / 2;
        // The radius stays fixed at 50 px whatever the view's size.
        radius = 50f;
        gradient = new SweepGradient(centerX, centerY, gradientColors, null);
    }



}
