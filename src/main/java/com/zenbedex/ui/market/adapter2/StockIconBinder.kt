/*
 * Shows one image per CountHolder on an ImageView row inflated from item_stock_icon, using the
 * item's count as a resource id.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.CountHolder
import me.drakeet.multitype.ItemViewBinder

class StockIconBinder : ItemViewBinder<CountHolder, StockIconBinder.StockIconHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        StockIconHolder(inflater.inflate(R.layout.item_stock_icon, parent, false))

    override fun onBindViewHolder(holder: StockIconHolder, item: CountHolder) {
        // setImageResource treats count as a resource id, so count must refer to an existing
        // drawable resource.
        holder.icon.setImageResource(item.count)
    }

    /**
     * 底部按钮 股票图标
     */
    class StockIconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root of item_stock_icon must itself be an ImageView, or this cast throws
         * ClassCastException when the holder is created.
         */
        val icon = itemView as ImageView
    }

}
