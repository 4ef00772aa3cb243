/*
 * Maps a device token to a device registration request, sends it through the not-logged-in
 * encrypted user provider on the IO scheduler and returns the pending call. The login state and
 * uin are fixed when the function is built, and they decide both the uin that is sent and the
 * action code.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.base.BaseApplication
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.RegisterDeviceReq
import com.zenbedex.http.model.user.RegisterDeviceResp
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.info.DeviceInfo
import com.zenbedex.middleware.manager.AppConfigManager
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class RegisterDeviceFunction(
    private val isLoggedIn: Boolean,
    private val uin: String
) : Function<String, Single<Data<RegisterDeviceResp>>> {

    override fun apply(
        token: String
    ): Single<Data<RegisterDeviceResp>> {
        val req = RegisterDeviceReq.newBuilder()
            .deviceToken(token)
            .c_platform("2")
            .productId("07")
            .deviceId(DeviceInfo.getAndroidId(BaseApplication.getAppContext()))
            .uin(if (isLoggedIn) uin else "0")
            .lang(AppConfigManager.getInstance().headerLanguage)
            .action(if (isLoggedIn) { 1 } else { 2 })
            .build()
        return ProviderHolder.userNotLoginEncryptProvider.registerDevice(req).subscribeOn(Schedulers.io())
    }
}
