/*
 * Binds a Tips item into a row whose inflated root is itself the TextView that shows the text.
 */
package com.zenbedex.ui.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.remind.model.Tips
import me.drakeet.multitype.ItemViewBinder

class TipsItemAdapter : ItemViewBinder<Tips, TipsItemAdapter.TipsViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TipsViewHolder {
        val root: View = inflater.inflate(R.layout.item_remind_tips, parent, false)
        return TipsViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: TipsViewHolder,
        item: Tips
    ) {
        // Uses the method form of setText, so the overload is chosen by the type of item.tips.
        holder.titleView.setText(item.tips)
    }

    class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast fails unless item_remind_tips has a TextView as its root.
         */
        val titleView: TextView = itemView as TextView
    }
}
