/*
 * Scrolls the executive list in step with an animated integer by scrolling only the change since
 * the previous frame, so the total scroll equals the animator's end value; for example, values 0,
 * 40, 100 scroll by 40 and then 60.
 */
package com.zenbedex.ui.market.adapter;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ExecutiveAdapter.ExecutiveHolder holder;
    int lastValue;

    ScrollUpdateListener(ExecutiveAdapter.ExecutiveHolder holder) {
        this.holder = holder;
        lastValue = 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        holder.adapter.recyclerView.scrollBy(0, value - lastValue);
        lastValue = value;
    }
}
