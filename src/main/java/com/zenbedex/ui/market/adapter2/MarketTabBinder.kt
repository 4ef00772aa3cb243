/*
 * Shows an OptionList as a row of market category tabs. onCreateViewHolder builds a
 * MarketTabRadioView in code instead of inflating a layout. onBindViewHolder passes that view the
 * item together with the checked-change listener from the binder's constructor, which may be null.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.ui.market.viewmodel.OptionList
import com.zenbedex.ui.market.widget.MarketTabRadioView
import me.drakeet.multitype.ItemViewBinder

/**
 * 市场分类tab的binder
 */
class MarketTabBinder(private val checkedListener: RadioGroup.OnCheckedChangeListener?) :
    ItemViewBinder<OptionList, MarketTabBinder.TabViewHolder>() {

    override fun onBindViewHolder(holder: TabViewHolder, item: OptionList) {
        holder.tabView.bindTabs(checkedListener, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TabViewHolder {
        val context = parent.context
        val tabView = MarketTabRadioView(context)
        return TabViewHolder(tabView)
    }

    class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tabView: MarketTabRadioView

        init {
            // The cast relies on the holder receiving the MarketTabRadioView created in
            // onCreateViewHolder. Any other view type would throw ClassCastException here.
            tabView = itemView as MarketTabRadioView
        }
    }
}
