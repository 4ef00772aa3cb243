/*
 * For each incoming error, chooses between a retry and giving up. While the network is available
 * it returns a timer, whose emission triggers the next attempt. Without a network it returns the
 * same error, which ends retrying.
 */
package com.zenbedex.middleware.http.cache

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.support.DeviceUtil
import com.zenbedex.base.BaseApplication
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryDelayHandler internal constructor() : Function<Throwable, ObservableSource<*>> {

  /**
   * Counter kept per instance across all the errors this handler sees. RetryWrapper creates a new
   * handler on each apply.
   */
  private var attempt = 1

  override fun apply(throwable: Throwable): ObservableSource<*> {
    LoggerFacade.error("retry delete remind with error = %s", throwable)
    return if (DeviceUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
      // Because a value above 3 is reset to 1, attempt cycles through 2, 3, 1, 2, and so on. This
      // gives delays of 10, 15, 5 and 10 seconds.
      attempt++
      if (attempt > RETRY_MAX_COUNT) {
        attempt = RETRY_MAX_COUNT - 2
      }
      val delaySeconds = RETRY_BASE_SECOND * attempt
      LoggerFacade.info(" retry delete remind ,delay SECONDS =$delaySeconds")
      Observable.timer(delaySeconds.toLong(), TimeUnit.SECONDS)
    } else {
      Observable.error<Any>(throwable)
    }
  }

  companion object {
    private const val RETRY_MAX_COUNT = 3
    private const val RETRY_BASE_SECOND = 5
  }
}
