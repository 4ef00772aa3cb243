/*
 * For each connection state the network monitor emits, this starts one DNS resolution.
 */
package com.zenbedex.ui.dns

import com.zenbedex.base.network.ConnectionState
import cn.belnorex.utils.network.status.NetworkStatus
import io.reactivex.functions.Consumer

class ResolveStartConsumer(val activity: AppNetworkResolveActivity) : Consumer<ConnectionState> {

  override fun accept(state: ConnectionState) {
    // A new callback is built on every call and given this consumer, so that results can reach the
    // activity.
    NetworkStatus
        .resolveDns(ResolveCallback(this))
  }
}
