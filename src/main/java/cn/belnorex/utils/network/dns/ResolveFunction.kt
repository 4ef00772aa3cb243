/*
 * Adapts DnsResolver.lookupHost to an RxJava Function that maps each host to its result.
 */
package cn.belnorex.utils.network.dns

import io.reactivex.functions.Function

internal object ResolveFunction : Function<String, ResolveResult> {

    override fun apply(hostName: String): ResolveResult {
        return DnsResolver.lookupHost(hostName)
    }
}
