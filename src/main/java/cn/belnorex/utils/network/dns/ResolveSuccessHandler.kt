/*
 * Passes the collected results, one per extracted host and in the same order, to the listener's
 * onSuccess.
 */
package cn.belnorex.utils.network.dns

import io.reactivex.functions.Consumer

internal class ResolveSuccessHandler(private val listener: ResolveListener) : Consumer<List<ResolveResult>> {

    override fun accept(resultList: List<ResolveResult>) {
        listener.onSuccess(resultList)
    }
}
