package com.zenbedex.ui.market.viewmodel

/**
 * total is the header page to draw (MarketHeaderView reads it as the page index); the tab view
 * stores the user's page choice in it.
 */
class StockChartInfo(
    var total: Int,
    val dataList: List<StockBasicInfo>,
    val minuteList: List<IpoInfo>
)
