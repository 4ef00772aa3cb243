/*
 * Used when biometrics are available; when login finishes, it re-runs the owning page's account
 * check.
 */
package com.zenbedex.ui.trade

import com.zenbedex.ui.personal.login.LoginResultAdapter

class AccountLoginSuccessCallback(
    private val owner: OpenAcctStatusPage
) : LoginResultAdapter() {

    override fun onFinish() {
        super.onFinish()
        OpenAcctStatusPage.refreshAccount(owner)
    }
}
