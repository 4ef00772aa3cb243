/*
 * Animator listener that sets an IndexItemView's background to the view_bg_color_selector drawable
 * when an animation ends or is cancelled; start and repeat do nothing.
 */
package com.zenbedex.widget;

import android.animation.Animator;

import com.zenbedex.R;

class IndexItemAnimatorListener implements Animator.AnimatorListener {
    final IndexItemView itemView;

    IndexItemAnimatorListener(IndexItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        itemView.setBackground(itemView.getContext().getResources().
                getDrawable(R.drawable.view_bg_color_selector));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel restores the same background as a normal end, so the selector comes back
        // whichever way the animation stops.
        itemView.setBackground(itemView.getContext().getResources().
                getDrawable(R.drawable.view_bg_color_selector));
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
