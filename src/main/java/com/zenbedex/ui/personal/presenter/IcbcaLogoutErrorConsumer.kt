/*
 * On failure it hides loading and shows empty login and logout times, ignoring the throwable,
 * which may be null.
 */
package com.zenbedex.ui.personal.presenter

import io.reactivex.functions.Consumer

internal class IcbcaLogoutErrorConsumer(private val presenter: AccountInfoPresenter) : Consumer<Throwable?> {

    override fun accept(e: Throwable?) {
        presenter.view.hideLoading()
        presenter.view.showLogoutTimes("", "")
    }
}
