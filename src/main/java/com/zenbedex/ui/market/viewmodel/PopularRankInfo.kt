/*
 * Carries a titled page of popular rank rows with market, stock type, page index and page size.
 */
package com.zenbedex.ui.market.viewmodel

import com.zenbedex.http.model.market.RankItemDetailResp

class PopularRankInfo(
    val title: String,
    val marketId: String,
    val pageIndex: Int,
    val stockType: String,
    val pageSize: Int,
    val dataPopular: List<RankItemDetailResp>
)
