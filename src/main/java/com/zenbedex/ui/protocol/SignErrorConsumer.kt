/*
 * Sign error handler that only hides the loading layout, so the current protocol stays shown and
 * the flow does not advance.
 */
package com.zenbedex.ui.protocol

import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import io.reactivex.functions.Consumer

class SignErrorConsumer constructor(private val listener: SignClickListener) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        listener.activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).hideLoading()
    }

}
