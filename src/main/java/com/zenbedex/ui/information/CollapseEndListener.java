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
        // State returns to 0 only after the animation ends. The disclosure is then made clickable
        // again.
        owner.state = 0;
        owner.setDisclosureClickable(true);
    }
}
