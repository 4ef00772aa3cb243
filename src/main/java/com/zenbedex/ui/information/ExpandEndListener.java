/*
 * When the animation it listens to ends, sets the owner popup's state to 2, leaving disclosure
 * clickability unchanged.
 */
package com.zenbedex.ui.information;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandEndListener extends AnimatorListenerAdapter {

    final StockInfoPopup owner;

    ExpandEndListener(StockInfoPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.state = 2;
    }
}
