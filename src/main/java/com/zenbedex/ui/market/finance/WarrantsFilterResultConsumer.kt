/*
 * Turns a warrant list response into view updates: the counts first, then the list, or else an
 * error code. On a strict success with warrants, it marks them delayed when the entity asks for
 * that. A null or empty list, or a non-strict response with code 200, shows zero counts and an
 * empty list.
 */
package com.zenbedex.ui.market.finance

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.WarrantsResp
import io.reactivex.functions.Consumer

internal class WarrantsFilterResultConsumer(
    private val presenter: WarrantsPresenter
) : Consumer<Data<WarrantsResp>> {

    override fun accept(result: Data<WarrantsResp>) {
        when {
            result.isStrictSuccess -> {
                val warrants = result.entity.list
                if (warrants == null || warrants.isEmpty()) {
                    presenter.notifyCounts(true, null)
                    presenter.view?.showWarrants(emptyList())
                } else {
                    val delay = 1
                    // Only warrantDelay equal to 1 marks the rows; any other value leaves their
                    // isDelay untouched.
                    if (result.entity.warrantDelay == delay) {
                        for (warrant in warrants) {
                            warrant.isDelay = true
                        }
                    }
                    presenter.notifyCounts(true, result.entity.total)
                    presenter.view?.showWarrants(warrants)
                }
            }
            result.code == 200 -> {
                // 非严格成功但 code 为 200 时按无数据处理
                presenter.notifyCounts(true, null)
                presenter.view?.showWarrants(emptyList())
            }
            else -> {
                presenter.view?.showError(result.code)
            }
        }
    }
}
