package com.zenbedex.ui.trade.viewmodel

import com.zenbedex.ui.trade.view.IpoTradeDialogHelper

/**
 * 新股申购数据对象
 */
class IpoTradeModel(
    // 批配金额
    var ipoTradePrice: String = "--",
    // 可用资金
    var ipoTradeAvailableFunds: String = "--",
    // 资金类型
    var moneyType: String = "",
    // 选中的号码
    var selectedNumber: ApplyInfo? = null,
    // 申购设置
    var tradeSetting: IpoTradeDialogHelper? = null,
    // 申购号码列表
    val selectedNumberList: MutableList<ApplyInfo> = arrayListOf(),
    // 号码范围
    val rangeList: MutableList<List<ApplyInfo>> = arrayListOf(),
)
