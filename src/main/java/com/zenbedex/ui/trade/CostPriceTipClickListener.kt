/*
 * Shows the cost-price explanation when tapped. It records a tracking event, then builds a
 * NotifyDialog with only a positive button, no close icon and no dismissal on focus loss,
 * left-aligns its title and enqueues it rather than showing it directly.
 */
package com.zenbedex.ui.trade

import android.view.Gravity
import android.view.View
import com.zenbedex.R
import com.zenbedex.middleware.EventTracker
import com.zenbedex.widget.dialog.NotifyDialog

internal class CostPriceTipClickListener(private val activity: PositionDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.track(activity.self(), "V2_T2_03_009")
        val builder = NotifyDialog.newBuilder()
        builder.setMessage(activity.getString(R.string.cost_price_desc))
        builder.setShowClose(false)
        builder.setDismissOnFocusLost(false)
        builder.setPositiveText(activity.getString(R.string.i_know))
        val dialog = builder.create(activity.self())
        dialog.setTitleGravity(Gravity.START)
        dialog.enqueue()
    }
}
