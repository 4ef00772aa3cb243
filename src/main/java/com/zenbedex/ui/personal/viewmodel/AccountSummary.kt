/*
 * Display model for an account's cash summary: amounts are preformatted strings, fields after
 * moneyType fall back to "--" when omitted, and both extra sections are hidden by default.
 */
package com.zenbedex.ui.personal.viewmodel

class AccountSummary @JvmOverloads constructor(
        val desirableCash: String,
        // 可投资资产
        val investableAmount: String,
        // 货币单类型
        val moneyType: String,
        // 待交收
        val pendingDeliveryAmount: String = "--",
        // 融资负债
        val marginAmount: String = "--",
        // 融资负债
        val borrowingAmount: String = "--",
        // 账户余额
        val accountBalance: String = "--",
        // 应付利息
        val interestPayable: String = "--",
        // 应收利息
        val interestReceivable: String  = "--",
        // 可提现金额
        val desirableRecoveryAmount: String  = "--",
        // 是否显示二级
        val showSecondary: Boolean = false,
        // 是否显示三级
        val showTertiary: Boolean = false
)
