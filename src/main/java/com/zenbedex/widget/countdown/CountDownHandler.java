/*
 * Drives a TickCountDownTimer: under the timer's lock, each delivery of message 1 reports the time
 * left through onTick and reposts itself one interval later, or calls onFinish once nothing is
 * left.
 */
package com.zenbedex.widget.countdown;

import android.os.Handler;
import android.os.Message;

class CountDownHandler extends Handler {

  final TickCountDownTimer timer;

  CountDownHandler(TickCountDownTimer timer) {
    this.timer = timer;
  }

  @Override public void handleMessage(Message message) {

    synchronized (timer) {
      if (timer.cancelled) {
        return;
      }

      // Time left comes from the tick count, not the clock. With 3000 ms and a 1000 ms interval,
      // onTick gets 3000, 2000 and 1000, and the fourth message sees 0 and finishes.
      final long lastTickStart = timer.tickCount * timer.countDownInterval;
      timer.tickCount++;
      final long left = timer.remainingMillis - lastTickStart;

      if (left <= 0) {
        timer.onFinish();
      } else {
        timer.onTick(left);

        long delay = timer.countDownInterval;

        sendMessageDelayed(obtainMessage(1), delay);
      }
    }
  }
}
