package com.zenbedex.ui.information;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {

    final StockInfoPopup owner;

    CollapseEndListener(StockInfoPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // State returns to 0 only after the animation ends. The expanded state is then updated
        // with true.
        owner.state = 0;
        owner.updateExpandedState(true);
    }
}
