/*
 * Wraps FIDO SDK initialization for the given Activity in a Callable, so it runs only when call is
 * invoked and returns the SDK's FIDOReInfo.
 */
package com.zenbedex.middleware.http.wrapper

import android.app.Activity
import com.ixdario.appsdk.FIDOReInfo
import com.ixdario.appsdk.FidoAppSDK
import java.util.concurrent.Callable

/**
 * <p>Description : fido2的初始化</p>
 */
internal class InitFidoCallable(private val activity: Activity) : Callable<FIDOReInfo> {

    override fun call(): FIDOReInfo {
        return FidoAppSDK.getInstance().initFido(activity)
    }
}
