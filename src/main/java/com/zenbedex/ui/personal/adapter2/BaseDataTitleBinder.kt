/*
 * Renders a TitleHolder as a single title row in a MultiType list. The binder inflates
 * item_base_data_title once per view holder, and each bind copies the item's title into the cached
 * TextView.
 */
package com.zenbedex.ui.personal.adapter2

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.TitleHolder

class BaseDataTitleBinder : me.drakeet.multitype.ItemViewBinder<TitleHolder, BaseDataTitleBinder.BaseDataTitleViewHolder>() {

    override fun onCreateViewHolder(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup): BaseDataTitleViewHolder {
        val view = inflater.inflate(R.layout.item_base_data_title, parent, false)
        return BaseDataTitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseDataTitleViewHolder, item: TitleHolder) {
        holder.titleView.text = item.title
    }

    class BaseDataTitleViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The view is looked up once when the holder is created, so rebinding a recycled row does
         * not search the view tree again.
         */
        val titleView: TextView = itemView.findViewById(R.id.tv_base_data_item_title)
    }
}
