/*
 * Describes one rank list page by market, stock type, list parameter, sector, sort type and order,
 * page index and size, alongside its rows.
 */
package com.zenbedex.ui.market.viewmodel

import com.zenbedex.http.model.market.RankItemDetailResp

class RankListInfo(
    val title: String,
    val stockType: String,
    val marketId: String,
    val listParam: String,
    val pageIndex: Int,
    val pageSize: Int,
    val sector: String,
    val sortType: Int,
    val sortOrder: Int,
    private val dataPopular: List<RankItemDetailResp>
)
