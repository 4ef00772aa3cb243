/*
 * Mutable state for a loan-financed subscription: the option lists (proportions, interest ranges
 * and number ranges) sit beside the user's current picks from them. Amounts are kept as strings
 * and start at "--" or "0" until they are filled in.
 */
package com.zenbedex.ui.trade.viewmodel

import com.zenbedex.ui.trade.view.IpoTradeDialogHelper

/**
 * marginSubscribeType starts as "customPrice", and selectedNumber, interestModel and tradeSetting
 * stay null until set, so every reader must handle null.
 */
class IpoLoanModel(
    // 可用资金
    var ipoTradeAvailableFunds: String = "--",
    // 资金类型
    var moneyType: String = "",
    // 申购类型
    var marginSubscribeType: String = "customPrice",
    // 占比列表
    val proportionList: MutableList<String> = arrayListOf(),
    // 申购范围列表
    val interestNumberList: MutableList<InterestRange> = arrayListOf(),
    // 号码范围列表
    val rangeModelList: MutableList<List<ApplyInfo>> = arrayListOf(),
    // 当前选中的申购号码列表
    val selectedNumberList: MutableList<ApplyInfo> = arrayListOf(),
    // 当前选中的申购号码
    var selectedNumber: ApplyInfo? = null,
    // 当前选中的利息区间实体
    var interestModel: InterestRange? = null,
    // 当前选中的比例
    var selectProportion: String = "0",
    // 自定义贷款金额
    var selfDefinedLoanAmount: String = "0",
    // 申购限制
    var tradeSetting: IpoTradeDialogHelper? = null,
) {

    /**
     * 利息区间实体
     */
    class InterestRange(
        // 开始金额
        val fromAmount: String,
        // 利息金额
        val interestAmount: String,
        // 申购利率
        val interestRate: String,
        // 结束金额
        val toAmount: String,
        // 可申购金额
        var applyAmount: String,
    )
}
