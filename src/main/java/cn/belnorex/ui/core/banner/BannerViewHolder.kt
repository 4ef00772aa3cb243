/*
 * Holder exposing its RelativeLayout wrapper; the adapter passes that same layout as the itemView
 * too.
 */
package cn.belnorex.ui.core.banner

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

class BannerViewHolder internal constructor(
    val layout: RelativeLayout,
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
