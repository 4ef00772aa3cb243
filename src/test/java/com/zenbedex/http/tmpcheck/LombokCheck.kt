package com.zenbedex.http.tmpcheck

import com.zenbedex.http.model.market.MarketIndexDetailResp
import com.zenbedex.http.model.market.StockDetailResp

fun check(d: StockDetailResp, m: MarketIndexDetailResp): Int = d.tab.size + (m.price.ct ?: 0) + m.title.length
