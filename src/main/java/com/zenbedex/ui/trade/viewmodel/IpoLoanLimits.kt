package com.zenbedex.ui.trade.viewmodel

/**
 * 新股申购数据对象
 */
class IpoLoanLimits(
    // 批配金额
    var ipoTradePrice: String = "--",
    // 可用资金
    var ipoTradeAvailableFunds: String = "--",
    // 最大配比
    var maximumLoanRatio: String = "--",
    // 最小贷款金额
    var minimumLoanAmount: String = "--",
    // 最大贷款金额
    var maximumLoanAmount: String = "--",
    // 资金类型
    var moneyType: String = "",
)
