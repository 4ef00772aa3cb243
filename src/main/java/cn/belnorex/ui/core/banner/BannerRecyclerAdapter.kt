/*
 * Serves a very long page list in which every adapter position maps onto a real page by modulo.
 * Each holder wraps a factory-made item view in a RelativeLayout sized from the banner's width and
 * margin. onCreateViewHolder tags the inner view with a fixed id so that onBindViewHolder can find
 * it again.
 */
package cn.belnorex.ui.core.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.ui.core.R

class BannerRecyclerAdapter internal constructor(
    private val bannerView: BannerView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // In preview mode the created views are left unbound.
        if (!bannerView.isPreviewMode(holder.itemView.context)) {
            // With count 5, adapter position 12 binds page 2; count must be nonzero.
            val realPosition = position % bannerView.count
            val realItemView = holder.itemView.findViewById<View>(R.id.id_real_item_view)
            bannerView.bindItemView(realItemView, realPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).inflate(
            R.layout.ui_core_widget_banner_item_wrapper,
            parent,
            false,
        ).let { it as RelativeLayout }.let { layout ->
            layout.layoutParams.width = bannerView.itemViewWidth + bannerView.itemViewMargin
            bannerView.createItemView(parent.context).let { realItemView ->
                realItemView.id = R.id.id_real_item_view
                RelativeLayout.LayoutParams(
                    bannerView.itemViewWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                ).let {
                    it.addRule(bannerView.itemViewAlign)
                    layout.addView(realItemView, it)
                }
            }
            BannerViewHolder(layout, layout)
        }

    /**
     * Int.MAX_VALUE items mean scrolling almost never reaches an end; onBindViewHolder folds each
     * position back into the real page range.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE
}
