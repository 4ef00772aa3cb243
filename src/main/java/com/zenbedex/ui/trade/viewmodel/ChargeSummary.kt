/*
 * Holds subscription fee lines and their total; each price shows "--" until it is filled in.
 */
package com.zenbedex.ui.trade.viewmodel

/**
 * 申购费用汇总
 */
class ChargeSummary(
    val perChargeDetailModels: MutableList<ChargeDetail> = arrayListOf(),
    var allPrice: String = "--",
    var moneyType: String = "",
) {
    class ChargeDetail(
        val chargeName: String,
        var chargeValue: String = "--",
    )
}
