/*
 * Converts a search response into SearchItems, one per document in the same order, passing six
 * fields by position into the SearchItem constructor.
 */
package com.zenbedex.ui.market.finance

import com.zenbedex.http.model.market.SearchResp
import com.zenbedex.middleware.model.SearchItem
import io.reactivex.functions.Function

internal object SearchResultMapper : Function<SearchResp, List<SearchItem>> {
    override fun apply(searchResp: SearchResp): List<SearchItem> {
        val docs = searchResp.response?.docs
        // A missing response, missing docs or empty docs all give an empty list, so the result
        // consumer always gets a list.
        return if (docs == null || docs.isEmpty()) {
            emptyList()
        } else {
            val list = ArrayList<SearchItem>(docs.size)
            for (docsBean in docs) {
                val std = SearchItem(docsBean.stockCode,
                        docsBean.chineseName,
                        docsBean.traditionalName,
                        docsBean.englishName,
                        docsBean.marketCode,
                        docsBean.stockType)
                list.add(std)
            }
            list
        }

    }
}
