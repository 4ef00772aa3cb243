/*
 * Binds TipsInfo items in a multitype RecyclerView list. onCreateViewHolder inflates
 * view_bottom_tips and caches its tv_tips text view in the holder, and onBindViewHolder copies the
 * item's tips string into it whenever a row is bound or rebound.
 */
package com.zenbedex.ui.market.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.TipsInfo
import me.drakeet.multitype.ItemViewBinder

class BottomTipsBinder : ItemViewBinder<TipsInfo, BottomTipsBinder.TipsViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TipsViewHolder {
        val view = inflater.inflate(R.layout.view_bottom_tips, parent, false)
        return TipsViewHolder(view)
    }

    override fun onBindViewHolder(holder: TipsViewHolder, item: TipsInfo) {
        holder.tipsView.text = item.tips
    }

    class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tipsView: TextView

        init {
            // The view is looked up once per holder, so rebinding a recycled row only sets text.
            tipsView = itemView.findViewById<TextView>(R.id.tv_tips)!!
        }
    }
}
