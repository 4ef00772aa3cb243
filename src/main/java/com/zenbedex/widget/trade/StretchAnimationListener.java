/*
 * Flips the panel's expanded flag each time the animation ends and reports the new state to the
 * panel's listener. While the animation runs, expanded still holds the old state.
 */
package com.zenbedex.widget.trade;

import android.view.animation.Animation;

class StretchAnimationListener implements Animation.AnimationListener {
    final StretchPanel panel;

    StretchAnimationListener(StretchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.expanded = !panel.expanded;
        if (panel.stateListener != null)
            panel.stateListener.onStateChanged(panel.expanded);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
