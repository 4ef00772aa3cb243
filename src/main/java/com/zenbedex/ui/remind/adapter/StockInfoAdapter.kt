/*
 * Binds a StockQuote into a row showing its name, tag icons, code, last price and change ratio.
 * The view holder looks up its views once and builds a TagManager over the row's TagLayout. Each
 * bind refills that TagManager with icons chosen by market code and stock type.
 */
package com.zenbedex.ui.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.helper.StockTagIcons
import com.zenbedex.ui.remind.model.StockQuote
import com.zenbedex.widget.tag.TagLayout
import com.zenbedex.widget.tag.TagManager
import me.drakeet.multitype.ItemViewBinder

class StockInfoAdapter : ItemViewBinder<StockQuote, StockInfoAdapter.StockInfoViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockInfoViewHolder {
        val root: View = inflater.inflate(R.layout.item_remind_stock_info, parent, false)
        return StockInfoViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: StockInfoViewHolder,
        item: StockQuote
    ) {
        holder.stockNameView.text = item.stockName
        // getTagIcons yields an array that is spread into the vararg setTagResources, with
        // marketCode and stockType choosing the icons.
        holder.tagLayoutHelper.setTagResources(*StockTagIcons.getTagIcons(item.marketCode, item.stockType))
        holder.symbolView.text = item.stockCode
        // lastPrice and changeRatio are shown as given, with no formatting done here.
        holder.currentPriceView.text = item.lastPrice
        // The price and the change text both take their colour from item.textColor.
        holder.currentPriceView.setTextColor(item.textColor)

        holder.changeAmountView.text = item.changeRatio
        holder.changeAmountView.setTextColor(item.textColor)
    }


    class StockInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stockNameView: TextView = itemView.findViewById(R.id.stockName)
        /**
         * Built once per holder and reused by every bind of that holder.
         */
        val tagLayoutHelper: TagManager = TagManager.TagManagerBuilder(itemView.context, itemView.findViewById<TagLayout>(R.id.tl_tag))
            .build()
        val symbolView: TextView = itemView.findViewById(R.id.stockSymbol)
        val currentPriceView: TextView = itemView.findViewById(R.id.current_price)
        val changeAmountView: TextView = itemView.findViewById(R.id.increase_decrease_amount)

    }
}
