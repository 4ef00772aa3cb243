/*
 * A function object that opens the network diagnosis screen with its stored context when invoked.
 */
package com.zenbedex.helper

import android.content.Context

internal class NormalFailedLayoutAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        NetworkTipController.startNetworkTipActivity(context)
    }
}
