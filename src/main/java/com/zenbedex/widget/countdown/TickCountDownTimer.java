/*
 * Abstract countdown whose subclasses receive onTick and onFinish. start resets the state and
 * posts the first message to a CountDownHandler, which then paces the ticks, and cancel stops
 * them. Both methods lock the timer, which is the same monitor the handler holds while ticking.
 */
package com.zenbedex.widget.countdown;

import android.os.Handler;

public abstract class TickCountDownTimer {
  private final long millisInFuture;

  final long countDownInterval;

  long remainingMillis;

  long tickCount;

  boolean cancelled = false;

  /**
   * Built with the no-argument Handler constructor, so callbacks run on the Looper of the thread
   * that constructs the timer.
   */
  private Handler handler = new CountDownHandler(this);

  public TickCountDownTimer(long millisInFuture, long countDownInterval) {
    this.millisInFuture = millisInFuture;
    this.countDownInterval = countDownInterval;
  }

  public abstract void onTick(long millisUntilFinished);
  public abstract void onFinish();

  public final synchronized void cancel() {
    cancelled = true;
    handler.removeMessages(1);
  }

  public final synchronized TickCountDownTimer start() {

    tickCount = 0;
    cancelled = false;
    // A zero or negative duration finishes at once, on the calling thread, without posting
    // anything.
    if (millisInFuture <= 0) {
      onFinish();
      return this;
    }

    remainingMillis = millisInFuture;

    handler.sendMessage(handler.obtainMessage(1));
    return this;
  }

}
