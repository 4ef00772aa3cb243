/*
 * Logs the status of a completed FIDO SDK initialization and passes no result to the caller.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import com.ixdario.appsdk.FIDOReInfo
import io.reactivex.functions.Consumer

/**
 * 初始化FIDO成功
 */
internal class InitSuccessAction private constructor() : Consumer<FIDOReInfo> {

    override fun accept(reInfo: FIDOReInfo?) {
        LoggerFacade.info("init fido sdk is completed, status is ${reInfo?.status}")
    }

    companion object {
        /**
         * Holds no state, so one shared instance suffices.
         */
        val instance = InitSuccessAction()
    }
}
