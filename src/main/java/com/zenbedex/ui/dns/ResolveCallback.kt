/*
 * Gets DNS resolution results and forwards them to the activity held by its owning consumer.
 */
package com.zenbedex.ui.dns

import cn.belnorex.utils.network.dns.ResolveListener
import cn.belnorex.utils.network.dns.ResolveResult

class ResolveCallback(private val owner: ResolveStartConsumer) : ResolveListener {
  /**
   * Errors are dropped, so the screen keeps whatever results it showed last.
   */
  override fun onError(throwable: Throwable) {
    // ignore
  }

  override fun onSuccess(resolveResultList: List<ResolveResult>) {
    AppNetworkResolveActivity.updateResults(owner.activity, resolveResultList)
  }
}
