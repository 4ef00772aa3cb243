/*
 * Holds the fixed parameters of one market list request.
 */
package com.zenbedex.ui.market.viewmodel

class MarketQuery(val title: String, val marketId: String, val stockType: String, val sector: String, val pageIndex: Int, val pageSize: Int, val hsType: String)
