/*
 * Finally action of the warrant list request: hides the loading indicator if a view is still
 * attached.
 */
package com.zenbedex.ui.market.finance

import io.reactivex.functions.Action

internal class WarrantsFilterFinallyAction(
    private val presenter: WarrantsPresenter
) : Action {
    override fun run() {
        val view = presenter.view
        if (view != null) {
            view.showLoading(false)
        }
    }
}
