/*
 * Countdown for an overlay on a TechniqueGraphView. Each tick writes the formatted remaining time
 * into one label, and on finish it calls the listener and then removes the host's last child.
 */
package com.zenbedex.widget.graph.layout;

import android.widget.TextView;

import com.zenbedex.middleware.util.TimeUtils;
import com.zenbedex.widget.countdown.TickCountDownTimer;

class OverlayCountdownTimer extends TickCountDownTimer {
    final TechniqueGraphView host;
    final TextView timerLabel;
    final SuperGraphLayout.CountDownFinishListener finishCallback;

    OverlayCountdownTimer(TechniqueGraphView techniqueGraphView, long millisInFuture, long countDownInterval, TextView textView, SuperGraphLayout.CountDownFinishListener countDownFinishListener) {
        super(millisInFuture, countDownInterval);
        host = techniqueGraphView;
        timerLabel = textView;
        finishCallback = countDownFinishListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        timerLabel.setText(TimeUtils.formatDuration(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        // The child index is read only when the timer finishes, so whichever view is last at that
        // moment is removed, after the listener has run.
        finishCallback.onFinish();
        // the overlay is the last child of the host layout
        host.removeViewAt(host.getChildCount() - 1);
    }
}
