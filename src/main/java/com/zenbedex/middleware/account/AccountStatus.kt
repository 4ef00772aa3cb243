package com.zenbedex.middleware.account

import com.zenbedex.middleware.manager.UserAccountManager

/**
 * 账户状态检查
 */
object AccountStatus {
    /**
     * 获取账户状态
     */
    @JvmStatic
    val accountState: Int
        get() = UserAccountManager.getHkStockLevel()

    /**
     * 账户状态是否有效
     */
    @JvmStatic
    val isStateActive: Boolean
        get() = accountState == 1

    /**
     * 账户状态是否可交易
     */
    @JvmStatic
    val isTradeEnabled: Boolean
        get() = UserAccountManager.getAStockLevel() == 1
}
