/*
 * Countdown that writes the remaining time, formatted by TimeUtils.formatDuration, into three text
 * views on every tick. When time runs out it first calls the finish listener and then hides the
 * hint, progress and footer views.
 */
package com.zenbedex.widget.graph.layout;

import android.view.View;
import android.widget.TextView;

import com.zenbedex.middleware.util.TimeUtils;
import com.zenbedex.widget.countdown.TickCountDownTimer;

class CountdownLabelTimer extends TickCountDownTimer {
    final SuperGraphLayout parentLayout;
    final TextView labelOne;
    final TextView labelTwo;
    final TextView labelThree;
    final SuperGraphLayout.CountDownFinishListener finishCallback;
    final View hintView;
    final View progressView;
    final View footerView;

    CountdownLabelTimer(SuperGraphLayout superGraphLayout, long millisInFuture, long countDownInterval, TextView labelOne, TextView labelTwo, TextView labelThree, SuperGraphLayout.CountDownFinishListener countDownFinishListener, View hintView, View progressView, View footerView) {
        super(millisInFuture, countDownInterval);
        parentLayout = superGraphLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        finishCallback = countDownFinishListener;
        this.hintView = hintView;
        this.progressView = progressView;
        this.footerView = footerView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The time is formatted once and the same string goes to all three labels, so they always
        // match for a given tick.
        String duration = TimeUtils.formatDuration(millisUntilFinished);
        labelOne.setText(duration);
        labelTwo.setText(duration);
        labelThree.setText(duration);
    }

    @Override
    public void onFinish() {
        // The listener runs before the views are hidden, so it still sees them visible.
        finishCallback.onFinish();
        hintView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }
}
