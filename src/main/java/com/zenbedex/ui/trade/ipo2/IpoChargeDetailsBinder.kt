/*
 * Renders a charge summary as one list row: a title built from the money type, the total price,
 * and a nested vertical list with one line per charge name and value. Each outer bind builds a
 * fresh PerChargeAdapter and attaches it with a linear layout manager. It then copies in the
 * summary's per-charge details and notifies the adapter. That adapter inflates PerChargeViewHolder
 * rows that each show one detail.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.viewmodel.ChargeSummary
import me.drakeet.multitype.ItemViewBinder
import java.util.ArrayList

class IpoChargeDetailsBinder :
    ItemViewBinder<ChargeSummary, IpoChargeDetailsBinder.ChargeDetailsViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChargeDetailsViewHolder {
        val itemView = inflater.inflate(R.layout.item_ipo_trade_charge_details, parent, false)
        return ChargeDetailsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ChargeDetailsViewHolder, item: ChargeSummary) {
        // The title format string takes the money type as its argument.
        holder.titleView.text = holder.itemView.context.getString(R.string.ipo_trade_charge_details, item.moneyType)
        holder.totalPriceView.text = item.allPrice
        // A new adapter per bind means a recycled row never keeps the previous summary's charges;
        // the old adapter is replaced rather than cleared.
        val adapter = PerChargeAdapter()
        holder.chargeRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)
        holder.chargeRecyclerView.adapter = adapter
        adapter.items.addAll(item.perChargeDetailModels)
        // The items were added after the adapter was attached, so this tells the nested
        // RecyclerView to re-read the count and bind the new rows.
        adapter.notifyDataSetChanged()
    }

    class PerChargeAdapter : RecyclerView.Adapter<PerChargeViewHolder>() {
        /**
         * Backing list read by getItemCount and onBindViewHolder; callers fill it directly and
         * must notify the adapter afterwards.
         */
        val items: MutableList<ChargeSummary.ChargeDetail> = ArrayList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PerChargeViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_ipo_trade_per_charge_detail, parent, false)
            return PerChargeViewHolder(view)
        }

        override fun onBindViewHolder(holder: PerChargeViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    class PerChargeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_per_charge_name)
        val valueView: TextView = view.findViewById(R.id.tv_per_charge_value)

        fun bind(perChargeDetailModel: ChargeSummary.ChargeDetail) {
            nameView.text = perChargeDetailModel.chargeName
            valueView.text = perChargeDetailModel.chargeValue
        }
    }

    /**
     * Looks up the title, total and nested list views once per inflated row.
     */
    class ChargeDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_ipo_trade_charge_details_title)
        val totalPriceView: TextView = itemView.findViewById(R.id.tv_ipo_trade_all_price)
        val chargeRecyclerView: RecyclerView = itemView.findViewById(R.id.rcv_ipo_trade_charge_details)
    }
}
