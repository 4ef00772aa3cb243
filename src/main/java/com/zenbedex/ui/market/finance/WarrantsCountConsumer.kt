/*
 * Handles the count-only warrant request. A strict success sends the entity's total to
 * notifyCounts, a non-strict response with code 200 reports zeros, and any other code is only
 * logged. Every count it reports carries loading false.
 */
package com.zenbedex.ui.market.finance

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.WarrantsResp
import io.reactivex.functions.Consumer

internal class WarrantsCountConsumer(private val presenter: WarrantsPresenter) : Consumer<Data<WarrantsResp>> {
    override fun accept(result: Data<WarrantsResp>) {
        if (result.isStrictSuccess) {
            presenter.notifyCounts(false, result.entity.total)
        } else if (result.code == 200) {
            // 非严格成功但 code 为 200 时按无数据处理
            presenter.notifyCounts(false, null)
        } else {
            LoggerFacade.info("getOptionCount error, code=" + result.code + "  msg=" + result.error)
        }
    }
}
