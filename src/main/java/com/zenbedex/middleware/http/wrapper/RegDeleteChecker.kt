/*
 * Checks the server's registration-delete reply and runs its uafRequest through the FIDO SDK.
 * Strict success and a non-null uafRequest are required, and a null uafRequest throws
 * ActionException with the server code. The result is true only when FidoAppSDK.process reports
 * SUCCESS; any other status gives false rather than an error.
 */
package com.zenbedex.middleware.http.wrapper

import android.app.Activity
import com.ixdario.appsdk.FidoAppSDK
import com.ixdario.appsdk.FidoIn
import com.ixdario.appsdk.commlib.api.FidoStatus
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.fido.RegDeleteResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function

internal class RegDeleteChecker(private val activity: Activity) : Function<Data<RegDeleteResp>, Boolean> {

    override fun apply(data: Data<RegDeleteResp>): Boolean {
        ActionErrors.checkStrictSuccess(data)
        val uafRequest = data.entity.uafRequest
        if (uafRequest == null) {
            LoggerFacade.error("reg delete biometrics, get uafRequest failed, uafRequest is null")
            throw ActionException(data.code, "reg delete biometrics data uafRequest is null")
        }

        LoggerFacade.debug("reg delete biometrics successfully, uafRequest is $uafRequest")
        LoggerFacade.info("reg delete biometrics successfully, uafRequest is ${if (uafRequest == null) { "null" } else { "not null" }}")
        // The as String cast throws ClassCastException if uafRequest holds another type.
        val fidoIn = FidoIn.Builder().setFidoIn(uafRequest as String)
        return FidoAppSDK.getInstance().process(activity, fidoIn).status == FidoStatus.SUCCESS
    }
}
