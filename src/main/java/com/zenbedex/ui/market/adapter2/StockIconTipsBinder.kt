/*
 * Binds ActionItem rows from item_stock_icon_tips as an icon, a tip, an optional description and
 * an optional help icon. Each bind wires two separate actions: the help icon runs the item's
 * primaryButton and the description runs its secondaryButton. Either action does nothing when its
 * button is null.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.ActionItem
import me.drakeet.multitype.ItemViewBinder

class StockIconTipsBinder : ItemViewBinder<ActionItem, StockIconTipsBinder.IconTipsViewHolder>() {

    override fun onBindViewHolder(holder: IconTipsViewHolder, item: ActionItem) {
        val context = holder.itemView.context
        // item.type is used directly as the drawable resource id for the icon.
        holder.iconView.setImageResource(item.type)
        holder.titleView.text = item.tips
        holder.descriptionView.text = item.description
        // An empty description is hidden with GONE, so its click listener, which is still attached
        // below, cannot be tapped. Any non-empty text makes the description visible.
        holder.descriptionView.visibility =
            if (item.description.length > 0) View.VISIBLE else View.GONE
        // The help icon's visibility follows item.visible alone, independent of the description.
        holder.helpIcon.visibility = if (item.visible) View.VISIBLE else View.GONE
        holder.helpIcon.setOnClickListener(PrimaryActionClickListener(item, context))
        holder.descriptionView.setOnClickListener(SecondaryActionClickListener(item, context))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IconTipsViewHolder {
        val view: View = inflater.inflate(R.layout.item_stock_icon_tips, parent, false)
        return IconTipsViewHolder(view)
    }

    class IconTipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val iconView: ImageView
        val descriptionView: TextView
        val helpIcon: ImageView

        init {
            titleView = itemView.findViewById<TextView>(R.id.tv_tips)!!
            iconView = itemView.findViewById<ImageView>(R.id.iv_icon)!!
            descriptionView = itemView.findViewById<TextView>(R.id.tv_description)!!
            helpIcon = itemView.findViewById<ImageView>(R.id.iv_help)!!
        }
    }
}
