/*
 * Countdown for a shown splash ad: each tick writes the rounded remaining seconds into the
 * activity's countdown text, and the finish calls skipAd to continue startup.
 */
package com.zenbedex.ui;

import android.os.CountDownTimer;

import com.zenbedex.R;
import com.zenbedex.http.model.misc.SplashResponseDataResp;

class SplashCountdownTimer extends CountDownTimer {

    final SplashActivity splashActivity;
    final SplashResponseDataResp.DataBean adData;

    SplashCountdownTimer(SplashActivity splashActivity, long millisInFuture, long countDownInterval, SplashResponseDataResp.DataBean adData) {
        super(millisInFuture, countDownInterval);
        this.splashActivity = splashActivity;
        this.adData = adData;
    }

    @Override
    public void onFinish() {
        splashActivity.skipAd();
    }

    @Override
    public void onTick(long millis) {
        // Rounds to the nearest second: 4400 ms gives 4.9, shown as 4, while 4600 ms gives 5.1,
        // shown as 5.
        String time = String.valueOf((int) (millis / 1000.0 + 0.5));

        if (adData.canSkip()) {
            splashActivity.countdownText.setText(String.format("%s %s", splashActivity.getString(R.string.skip), time));
        } else {
            splashActivity.countdownText.setText(String.format("%s %s", time, "S"));
        }
    }
}
