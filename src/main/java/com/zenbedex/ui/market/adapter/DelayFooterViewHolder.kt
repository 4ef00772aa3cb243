/*
 * Footer row that inflates the derivative footer layout, hides its more-detail link once when
 * built, and on each bind shows the provider tip only when the bound DelayModel reports delayed
 * data.
 */
package com.zenbedex.ui.market.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.http.model.market.DelayModel
import com.zenbedex.widget.list.BindableViewHolder

class DelayFooterViewHolder(parent: ViewGroup) : BindableViewHolder<DelayModel>(
        LayoutInflater.from(parent.context).inflate(R.layout.derivative_footer_layout, parent, false)) {

    private val delayTipView = itemView.findViewById<TextView>(R.id.market_provider_tips)

    init {
        val moreDetail = itemView.findViewById<View>(R.id.more_detail)
        moreDetail.visibility = View.GONE
    }

    override fun onBindData(it: DelayModel, position: Int) {
        val isDelay = it.isDelay
        // INVISIBLE rather than GONE keeps the tip's space, so the footer's height does not change
        // between binds.
        delayTipView.visibility = if (isDelay) View.VISIBLE else View.INVISIBLE
    }
}
