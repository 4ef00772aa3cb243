package com.zenbedex.middleware.account

import com.zenbedex.middleware.manager.UserAccountManager

/**
 * 账户状态检查
 */
object AccountStatus {
    /**
     * 获取账户状态
     */
    val accountState: Int
        get() = UserAccountManager.hkStockLevel

    /**
     * 账户状态是否有效
     */
    val isStateActive: Boolean
        get() = accountState == 1

    /**
     * 账户状态是否可交易
     */
    val isTradeEnabled: Boolean
        get() = UserAccountManager.aStockLevel == 1
}
