/*
 * Callable yielding true if isEmulator or isRooted reports true.
 */
package com.zenbedex.feature.fido

import cn.belnorex.appsecure.SecurityChecks
import java.util.concurrent.Callable

internal val EmulatorRootChecker = Callable<Boolean> {
    SecurityChecks.isEmulator() || SecurityChecks.isRooted()
}
