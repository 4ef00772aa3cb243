/*
 * Hides loading and then shows the login and logout times from the response; a null data object or
 * a null time becomes an empty string.
 */
package com.zenbedex.ui.personal.presenter

import com.zenbedex.http.model.user.IcbcaLogoutResp
import io.reactivex.functions.Consumer

internal class IcbcaLogoutConsumer(private val presenter: AccountInfoPresenter) : Consumer<IcbcaLogoutResp> {

    override fun accept(resp: IcbcaLogoutResp) {
        presenter.view.hideLoading()
        presenter.view.showLogoutTimes(resp.data?.loginTime ?: "", resp.data?.logoutTime ?: "")
    }
}
