/*
 * Binds StockItem rows in a multitype RecyclerView list. Each holder looks up its StockInfoView
 * once, and each bind pushes name, code and change ratio into it and attaches a listener holding
 * that holder and item.
 */
package com.zenbedex.ui.information.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.utils.NumberUtils
import com.zenbedex.R
import com.zenbedex.ui.information.model.StockItem
import com.zenbedex.widget.StockInfoView
import me.drakeet.multitype.ItemViewBinder

class StockInfoViewBinder : ItemViewBinder<StockItem, StockInfoViewBinder.StockInfoViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockInfoViewHolder {
        val view = inflater.inflate(R.layout.list_stock_item, parent, false)
        return StockInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: StockInfoViewHolder, item: StockItem) {
        // The change ratio string is parsed with 0.0 passed as the fallback value.
        holder.stockInfoView.bindData(item.stockName, item.stockCode, NumberUtils.parseDoubleOr(item.changeRatio, 0.0))
        // A new listener is set on every bind, so a recycled view opens the item it currently
        // shows.
        holder.stockInfoView.setOnClickListener(StockItemClickListener(holder, item))
    }

    class StockInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws when the holder is created if the layout has no siv_stock view.
         */
        val stockInfoView : StockInfoView = itemView.findViewById<StockInfoView>(R.id.siv_stock)!!
    }
}
