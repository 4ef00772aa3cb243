/*
 * Binds PositionType entries to name and value rows and reports taps through an optional click
 * listener. positions can be replaced from outside, but its setter does not refresh the list, so
 * the caller must call notifyDataSetChanged. Values are passed through
 * NumberFormatter.formatString before they are shown.
 */
package com.zenbedex.ui.trade.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.middleware.util.NumberFormatter

class PositionAdapter(data: List<PositionType>) :
    RecyclerView.Adapter<PositionAdapter.PositionViewHolder>() {

    var positions:List<PositionType> = data

    /**
     * While this is null, taps are ignored; only setOnClickItemListener can change it.
     */
    var clickListener: OnPositionClickListener? = null
        private set

    fun setOnClickItemListener(onClickItemListener: OnPositionClickListener) {
        clickListener = onClickItemListener
    }

    override fun getItemCount(): Int {
        return positions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, vt: Int): PositionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_position_select_item, parent, false)
        return PositionViewHolder(view)
    }

    override fun onBindViewHolder(holder: PositionViewHolder, index: Int) {
        holder.bind(positions.get(index))
        holder.itemView.setOnClickListener {
            // The entry is looked up in positions when tapped, not when bound.
            clickListener?.onPositionClick(positions.get(index))
        }

    }

    class PositionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<TextView>(R.id.tv_position_type_name)
        private val valueView = itemView.findViewById<TextView>(R.id.tv_position_type_value)


        fun bind(itemData: PositionType) {
            nameView.text = itemData.positionTypeName
            valueView.text = NumberFormatter.formatString(itemData.positionTypeValue);
        }
    }

}
