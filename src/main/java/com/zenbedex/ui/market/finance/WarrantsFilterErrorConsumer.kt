/*
 * Failure callback of the warrant list request: it logs the throwable and shows the error code
 * that ActionErrors.codeOf derives from it, if a view is attached.
 */
package com.zenbedex.ui.market.finance

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Consumer

internal class WarrantsFilterErrorConsumer(val presenter: WarrantsPresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LoggerFacade.info("getOptionCount exception: $t")
        presenter.view?.showError(ActionErrors.codeOf(t))
    }
}
