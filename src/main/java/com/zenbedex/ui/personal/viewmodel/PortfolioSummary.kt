/*
 * Display model for portfolio totals; profit and margin values default to "--", their display
 * flags default to false, and Java callers get overloads.
 */
package com.zenbedex.ui.personal.viewmodel

class PortfolioSummary @JvmOverloads constructor(
        val totalValue: String,
        val moneyType: String,
        val showProfit: Boolean = false,
        val totalProfit: String = "--",
        val totalProfitRatio: String = "--",
        val totalMarginValue: String = "--",
        val showMargin: Boolean = false,
        val notFormattedTotalProfit: String = "--"
)
