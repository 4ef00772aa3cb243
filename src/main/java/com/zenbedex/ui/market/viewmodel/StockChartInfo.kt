package com.zenbedex.ui.market.viewmodel

/**
 * total is stored on its own and need not equal dataBean's size.
 */
class StockChartInfo(
    val total: Int,
    val dataBean: List<StockBasicInfo>,
    val minute: List<IpoInfo>
)
