/*
 * When login finishes, this re-runs the owning page's account check through
 * OpenAcctStatusPage.refreshAccount.
 */
package com.zenbedex.ui.trade

import com.zenbedex.ui.personal.login.LoginResultAdapter

class AccountLoginCancelCallback(
    private val owner: OpenAcctStatusPage
) : LoginResultAdapter() {

    override fun onFinish() {
        super.onFinish()
        OpenAcctStatusPage.refreshAccount(owner)
    }
}
