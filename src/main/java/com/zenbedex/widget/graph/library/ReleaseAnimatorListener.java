/*
 * Animator listener for KLineChartView's release animation: the chart stays disabled from start to
 * end. At the end it is re-enabled, dataSource.period returns to 1, the overload trigger is
 * re-armed and the chart redraws.
 */
package com.zenbedex.widget.graph.library;

import android.animation.Animator;

class ReleaseAnimatorListener implements Animator.AnimatorListener {
    final KLineChartView chart;

    ReleaseAnimatorListener(KLineChartView chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        chart.setEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        chart.setEnabled(true);
        chart.dataSource.period = 1;
        chart.loadCallback.canTriggerOverload = true;
        chart.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
