/*
 * Steps an OrderEditTextView up. Each repeat during a long press calls incrementValue, and every
 * release, a plain tap included, increments once more and then calls onIncrease. Empty text counts
 * as "0".
 */
package com.zenbedex.widget.trade;

import android.text.TextUtils;

class IncreaseCallback implements RepeatingButton.RepeatListener {
    final OrderEditTextView owner;

    IncreaseCallback(OrderEditTextView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPressStart(RepeatingButton view) {

    }

    @Override
    public void onRepeat(RepeatingButton view, long duration, int repeat) {
        owner.incrementValue(
                TextUtils.isEmpty(owner.getText())
                        ? "0" : owner.getText());
    }

    @Override
    public void onPressEnd(RepeatingButton view) {
        owner.incrementValue(
                TextUtils.isEmpty(owner.getText())
                        ? "0" : owner.getText());
        if (owner.listener != null) owner.listener.onIncrease();
    }
}
