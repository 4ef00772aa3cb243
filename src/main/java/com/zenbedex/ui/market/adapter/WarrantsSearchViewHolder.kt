/*
 * Row for one search result that shows the stock name in the app language, the stock code, and tag
 * icons looked up from the market code and stock type.
 */
package com.zenbedex.ui.market.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.helper.StockTagIcons
import com.zenbedex.middleware.model.SearchItem
import com.zenbedex.widget.list.BindableViewHolder
import com.zenbedex.widget.tag.TagManager

class WarrantsSearchViewHolder(parent: ViewGroup) : BindableViewHolder<SearchItem>(
        LayoutInflater.from(parent.context).inflate(R.layout.item_market_warrants_search, parent, false)) {

    private val stockNameView = itemView.findViewById<TextView>(R.id.stockName)
    private val stockCodeView = itemView.findViewById<TextView>(R.id.stockSymbol)
    /**
     * Built once per holder and reused; each bind replaces its tags.
     */
    private val tagView = TagManager.TagManagerBuilder(itemView.context, itemView.findViewById(R.id.tl_tag)).build()


    override fun onBindData(model: SearchItem, position: Int) {

        stockNameView.text = model.getStockNameByAppLanguage()
        stockCodeView.text = model.stockCode

        val tagIcons = StockTagIcons.getTagIcons(model.marketCode, model.stockType)
        // toMutableList gives setTags a new list, so any change setTags makes stays off the list
        // StockTagIcons returned.
        tagView.setTags(tagIcons.toMutableList())
    }
}
