/*
 * Carries a titled page of rank rows plus market, list type, stock type, page index and page size.
 */
package com.zenbedex.ui.market.viewmodel

import com.zenbedex.http.model.market.RankItemDetailResp

class RankListConfig(
    val title: String,
    val marketId: String,
    val pageIndex: Int,
    val listType: String,
    val stockType: String,
    val pageSize: Int,
    val dataPopular: List<RankItemDetailResp>
)
