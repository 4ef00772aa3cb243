/*
 * Click handler for the login-success dialog that posts a LOGIN_FINISH event on RxBus only when
 * A-stock quotes are not enabled; otherwise the click does nothing.
 */
package com.zenbedex.ui.personal.login.delegate

import android.view.View
import com.zenbedex.base.network.RxBus
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.login.LoginStatus
import com.zenbedex.ui.personal.login.LoginStatusEvent

internal object LoginFinishClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if(!UserAccountManager.isAStockQuoteEnabled()) {
            RxBus.getInstance().post(LoginStatusEvent(LoginStatus.LOGIN_FINISH))
        }
    }
}
