/*
 * Callback that receives the account the user picked to switch to.
 */
package com.zenbedex.widget.account

import com.zenbedex.middleware.model.AccountItem

interface AccountSwitchListener {
    fun onSwitchAccount(simpleAccountModel: AccountItem)
}
