package com.zenbedex.ui.personal.callback

import com.zenbedex.ui.personal.viewmodel.StreamingFee

/**
 * View contract driven by StreamApplyPresenter: loading state, the fee amount, settlement
 * accounts, an empty state and errors.
 */
interface StreamApplyView {

    fun showLoading()

    fun hideLoading()

    fun showStreamApplyAmount(amount: StreamingFee)

    fun showSettlementAccounts(accounts: List<String>)

    fun showEmptyState()

    fun showError(throwable: Throwable)
}
