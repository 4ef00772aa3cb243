/*
 * Forwards an error that reaches the end of the resolve chain to the listener's onError.
 */
package cn.belnorex.utils.network.dns

import io.reactivex.functions.Consumer

internal class ResolveErrorHandler(private val listener: ResolveListener) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        listener.onError(error)
    }

}
