/*
 * Search history list that puts a fixed header above the SearchItem rows and a clear-history
 * footer below them. WarrantsSearchViewHolder draws each row. Each row and the clear button get a
 * click listener that holds this adapter. setHeaderExpanded shows or collapses header and footer
 * together, and the footer starts hidden.
 */
package com.zenbedex.ui.market.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.utils.support.ViewUtils
import com.zenbedex.R
import com.zenbedex.middleware.model.SearchItem
import com.zenbedex.ui.market.finance.SearchPresenter
import com.zenbedex.widget.list.BindableViewHolder
import com.zenbedex.widget.list.HeaderFooterAdapter

class SearchHistoryAdapter(val presenter: SearchPresenter, parent: RecyclerView) : HeaderFooterAdapter<SearchItem>() {
    private val headerView: View = LayoutInflater.from(parent.context).inflate(R.layout.search_item_history_header, parent, false)

    /**
     * Property initialisers run in declaration order, so headerView and footView both exist before
     * the init block adds them.
     */
    private val footView: View = createFooterView(parent)

    init {
        addHeaderView(headerView)
        addFooterView(footView)
    }

    private fun createFooterView(view: RecyclerView): View {
        return LayoutInflater.from(view.context).inflate(R.layout.search_item_foot, view, false).also { v ->
            val clearHistory = v.findViewById<View>(R.id.clearHistory)
            clearHistory.setOnClickListener(ActionClickListener(this))
            v.visibility = View.GONE
        }
    }

    fun setHeaderExpanded(expaned: Boolean) {
        if (expaned){
            ViewUtils.setViewHeight(headerView, ViewGroup.LayoutParams.WRAP_CONTENT)
            footView.visibility = View.VISIBLE
        }else {
            // Height 0 collapses the header while keeping it in the adapter, so item positions do
            // not shift.
            ViewUtils.setViewHeight(headerView, 0)
            footView.visibility = View.GONE
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<SearchItem> {
        // The listener is set once when the holder is created, not on each bind, and gets the
        // holder instead of an item.
        return WarrantsSearchViewHolder(parent).also { holder ->
            holder.itemView.setOnClickListener(SearchItemClickListener(this, holder))
        }
    }
}
