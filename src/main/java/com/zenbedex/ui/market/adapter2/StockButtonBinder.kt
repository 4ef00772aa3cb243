/*
 * Binds EntranceItem entries as buttons made of an icon and a title. The holder caches both views
 * from item_stock_button_layout. Each bind sets the title, loads iconURL into the icon with Glide,
 * and attaches a StockButtonClickListener that records the tap and follows the item's link.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.EntranceItem
import me.drakeet.multitype.ItemViewBinder

class StockButtonBinder : ItemViewBinder<EntranceItem, StockButtonBinder.ButtonViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ButtonViewHolder {
        val view = inflater.inflate(R.layout.item_stock_button_layout, parent, false)
        return ButtonViewHolder(view)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, item: EntranceItem) {
        holder.titleView.setText(item.title)
        val context = holder.itemView.context
        // If the remote icon fails to load, Glide shows none_banner instead. Glide.with(context)
        // ties the request to that context's lifecycle.
        val options = RequestOptions().error(R.drawable.none_banner)
        Glide.with(context).load(item.iconURL).apply(options).into(holder.iconView)
        holder.itemView.setOnClickListener(StockButtonClickListener(context, item))
    }

    class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val iconView: ImageView
        val titleView: AppCompatTextView

        init {
            titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_nav_title)!!
            iconView = itemView.findViewById<ImageView>(R.id.iv_nav_icon)!!
        }
    }
}
