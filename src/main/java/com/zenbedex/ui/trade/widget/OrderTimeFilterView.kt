/*
 * Shows a single row of time-range filter labels built from filterValues and tracks which one is
 * selected. Each FilterItem holds its own selected flag. A tap clears every other item, marks the
 * tapped one, rebinds all rows and calls the item's listener. That listener forwards to whatever
 * listener setOnSelectedChangeListener holds at tap time, so it can be set after construction. The
 * entry for 90 starts selected. selectIndex and selectMax change the highlight without notifying
 * the listener.
 */
package com.zenbedex.ui.trade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R

class OrderTimeFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: OnFilterChangeListener? = null

    private val filterAdapter: FilterAdapter = FilterAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_order_time_filter, this)
        filterAdapter.items.addAll(getFilterItemList())

        findViewById<RecyclerView>(R.id.rcv_order_time_filter).run {
            // The span count equals the item count, so all four labels share one row.
            layoutManager = GridLayoutManager(context, filterAdapter.items.size)
            adapter = filterAdapter
            filterAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Index 0 gets the current-time label; the others get the day label filled with their value.
     * days is stored as 1 minus the value: 1 → 0, 5 → -4, 10 → -9, 90 → -89.
     */
    private fun getFilterItemList(): List<FilterItem> {
        return filterValues.mapIndexed { index, i ->
            FilterItem(
                if (index == 0) context.getString(R.string.trade_order_filter_current_time) else context.getString(
                    R.string.trade_order_filter_time, i.toString()
                ), 1 - i, onSelectedChangeListener = { selected, filterItemModel ->
                    listener?.onSelectedChanged(
                        selected, filterItemModel
                    )
                }, selected = i == 90
            )
        }
    }

    /**
     * selected is the only mutable field, and only the adapter's selectItem changes it.
     */
    class FilterItem(
        val itemName: String,
        val days: Int,
        var selected: Boolean,
        val onSelectedChangeListener: OnFilterChangeListener,
    )

    class FilterAdapter : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

        val items: MutableList<FilterItem> = mutableListOf()


        override fun getItemCount(): Int {
            return items.size;
        }

        /** Returns false when the item at [index] was already selected. */
        fun selectItem(index: Int): Boolean {
            // Every item except an already-selected one at index is cleared. For example, with
            // index 3 selected, tapping 3 returns false and keeps it, while tapping 1 clears 3,
            // selects 1 and returns true.
            var unSelects = true
            items.forEachIndexed { i, filterItemModel ->
                if (filterItemModel.selected && i == index) {
                    unSelects = false
                } else {
                    filterItemModel.selected = false
                }
            }
            // Throws if index is outside items.
            items[index].selected = true
            // A full rebind is needed so the previously highlighted row gets its unselected color
            // back.
            notifyDataSetChanged()

            return unSelects
        }

        override fun onBindViewHolder(viewHolder: FilterViewHolder, index: Int) {

            val item: FilterItem = items[index];
            val textView = viewHolder.textView
            textView.text = item.itemName
            textView.setTextColor(
                ContextCompat.getColor(
                    textView.context,
                    if (item.selected) R.color.brief_color_499ef0 else R.color.white_color_50
                )
            )

            viewHolder.itemView.setOnClickListener {
                val selectItem = selectItem(index)
                // The listener receives the selectItem result, so it can tell a repeat tap (false)
                // from a change (true).
                items[index].onSelectedChangeListener.onSelectedChanged(selectItem, items[index])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, vt: Int): FilterViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_order_time_filter, parent, false)

            return FilterViewHolder(inflate)
        }

        class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(R.id.tv_order_filter_item)
        }

    }

    fun interface OnFilterChangeListener {
        fun onSelectedChanged(selected: Boolean, filterItemModel: FilterItem)
    }

    fun selectIndex(index: Int) {
        filterAdapter.selectItem(index)
    }

    /**
     * Returns the stored days for i, or 90 when i is at or past the item count; getDaysAt(4) gives
     * 90.
     */
    fun getDaysAt(i: Int): Int {
        return if (filterAdapter.items.size > i) {
            filterAdapter.items[i].days
        } else {
            90
        }
    }

    fun selectMax() {
        // With four values this selects index 3, the 90 entry.
        selectIndex(filterValues.size - 1)
    }

    fun setOnSelectedChangeListener(onSelectedChangeListener: OnFilterChangeListener) {
        listener = onSelectedChangeListener
    }

    companion object {
        /**
         * The order matters: index 0 gets the special label, and the last entry is what selectMax
         * picks.
         */
        val filterValues = arrayOf(1, 5, 10, 90)
    }
}
