/*
 * Error handler for checkDeviceSafety. It only logs the message, so no dialog appears and enabling
 * stops.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Consumer

internal val SecurityErrorConsumer: Consumer<Throwable> = Consumer { throwable: Throwable ->
    LoggerFacade.error("appSecure detect emulator or root error, msg = ${throwable.message}")
}
