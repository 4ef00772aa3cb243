package com.syvotec.ocrdemo.ocr.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turn hint on the card frame: the frame tilts back and forth the way the card is to be turned.
 */
public class AnimationUtils {

    private static final AnimationUtils INSTANCE = new AnimationUtils();

    private ObjectAnimator animator;
    private View target;

    public static AnimationUtils getInstance() {
        return INSTANCE;
    }

    private AnimationUtils() {
    }

    /**
     * @param horizontal true: turn about the vertical axis (left/right), false: about the
     *                   horizontal axis (up/down)
     * @param step       1 right, 2 left, 3 up, 4 down: the frame pivots on the edge opposite the
     *                   turn
     */
    public void startRotation(View view, float from, float to, boolean horizontal, int step) {
        animationStop();
        target = view;
        view.setPivotX(step == 1 ? 0 : step == 2 ? view.getWidth() : view.getWidth() / 2f);
        view.setPivotY(step == 3 ? view.getHeight() : step == 4 ? 0 : view.getHeight() / 2f);
        animator = ObjectAnimator.ofFloat(view, horizontal ? "rotationY" : "rotationX", from, to);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /** Stops the hint where it is. */
    public void animationStop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Straightens the frame for a new scan. */
    public void animationPrepare() {
        if (target != null) {
            target.setRotationX(0);
            target.setRotationY(0);
        }
    }

    /** Stops the hint and straightens the frame. */
    public void animationClosed() {
        animationStop();
        animationPrepare();
    }
}
