/*
 * Gathers the FIDO server steps into static entry points, each pairing a provider request from
 * ProviderHolder with the mapper that checks its reply. receiveRegistration, sendRegistration and
 * checkNetSupport go through userEncryptProvider. receiveAuthentication, sendAuthentication and
 * deleteRegistration go through userNotLoginEncryptProvider. Steps whose mapper calls the SDK take
 * an Activity and hand it on.
 */
package com.zenbedex.middleware.http.wrapper

import android.app.Activity
import com.ixdario.appsdk.FIDOReInfo
import com.zenbedex.http.model.fido.AuthReceiveReq
import com.zenbedex.http.model.fido.AuthSendReq
import com.zenbedex.http.model.fido.CheckNetSupportFidoReq
import com.zenbedex.http.model.fido.RegDeleteReq
import com.zenbedex.http.model.fido.RegReceiveReq
import com.zenbedex.http.model.fido.RegSendReq
import com.zenbedex.middleware.http.ProviderHolder
import io.reactivex.Single

object FidoRepository {

    @JvmStatic
    fun receiveRegistration(activity: Activity, regReceiveReq: RegReceiveReq): Single<String> {
        // The checker runs after the reply arrives, and an exception it throws turns this Single
        // into an error.
        return ProviderHolder.userEncryptProvider.receiveFidoReg(regReceiveReq)
                .map(RegReceiveChecker(activity))
    }

    @JvmStatic
    fun sendRegistration(regSendReq: RegSendReq): Single<Boolean> {
        return ProviderHolder.userEncryptProvider.sendFidoReg(regSendReq)
                .map(RegSendChecker)
    }

    @JvmStatic
    fun receiveAuthentication(activity: Activity, authReceiveReq: AuthReceiveReq): Single<String> {
        return ProviderHolder.userNotLoginEncryptProvider.receiveFidoAuth(authReceiveReq)
            .map(FidoBiometricProcessor(activity))
    }

    @JvmStatic
    fun sendAuthentication(authSendReq: AuthSendReq): Single<Boolean> {
        return ProviderHolder.userNotLoginEncryptProvider.sendFidoAuth(authSendReq)
            .map(AuthSendChecker)
    }

    @JvmStatic
    fun deleteRegistration(activity: Activity, regDeleteReq: RegDeleteReq): Single<Boolean> {
        return ProviderHolder.userNotLoginEncryptProvider.deleteFidoReg(regDeleteReq)
                .map(RegDeleteChecker(activity))
    }

    @JvmStatic
    fun checkNetSupport(activity: Activity, checkNetSupportFidoReq: CheckNetSupportFidoReq): Single<Boolean> {
        return ProviderHolder.userEncryptProvider.checkNetSupportFido(checkNetSupportFidoReq)
                .map(CheckNetSupportMapper(checkNetSupportFidoReq, activity))
    }

    /**
     * fromCallable defers initFido until subscription, and an exception from it becomes the
     * Single's error.
     */
    @JvmStatic
    fun initFido2(activity: Activity): Single<FIDOReInfo> {
        return Single.fromCallable(InitFidoCallable(activity))
    }

}
