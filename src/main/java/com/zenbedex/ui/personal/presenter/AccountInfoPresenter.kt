/*
 * Subscribes to UserApi.logoutWithCallback() with success and error consumers, each built around
 * this presenter. It returns the Disposable so the caller can cancel the subscription.
 */
package com.zenbedex.ui.personal.presenter

import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.ui.personal.callback.LogoutView
import io.reactivex.disposables.Disposable

class AccountInfoPresenter(val view: LogoutView) {

    fun queryUserAccount(): Disposable {
        return UserApi.logoutWithCallback().subscribe(
            IcbcaLogoutConsumer(this),
            IcbcaLogoutErrorConsumer(this)
        )
    }
}
