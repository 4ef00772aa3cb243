package com.zenbedex.ui.protocol

import cn.belnorex.ui.core.FailedLoadingEmptyLayout

class RetryListener constructor(private val activity: ProtocolSignActivity) : FailedLoadingEmptyLayout.OnFailedReloadListener {

    /**
     * Called from the layout's failed state; hands off to signCurrentProtocol.
     */
    override fun onReload() {
        activity.signCurrentProtocol()
    }

}
