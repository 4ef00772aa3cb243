/*
 * Shows warrant rows under a shared horizontally scrolling header, and uses one footer type for
 * any item that is not a WarrantsModel. Each created row registers a WarrantsScrollListener on the
 * header and a HeaderTouchListener on its own scroll view. While isScrollSyncEnabled is true,
 * header scrolls move the rows and drags on a row are fed to the header. After each bind, a row
 * whose offset differs from the header's is realigned just before drawing.
 */
package com.zenbedex.ui.market.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.http.model.market.DelayModel
import com.zenbedex.http.model.market.WarrantsModel
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView
import com.zenbedex.widget.list.BindableViewHolder

class WarrantsAdapter(internal val headerScrollView: LinkageHorizontalScrollView) : RecyclerView.Adapter<BindableViewHolder<DelayModel>>() {

    private val items = ArrayList<DelayModel>()

    /**
     * Gates linkage in both directions; while it is false, the rows and the header scroll
     * independently.
     */
    var isScrollSyncEnabled = false

    fun setItems(newList: List<DelayModel>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<DelayModel> {
        if (viewType == 1) {
            return DelayFooterViewHolder(parent)
        }
        val holder = WarrantsViewHolder(parent)
        // This listener stays on the header for the holder's whole lifetime, so one is added for
        // each created row rather than for each bind.
        headerScrollView.addOnScrollListener(WarrantsScrollListener(this, holder))
        holder.itemScrollView.setOnTouchListener(HeaderTouchListener(this, holder))
        return holder
    }

    /**
     * View type 0 is the type of WarrantsViewHolder rows; footers of type 1 keep the pool's
     * default limit.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A row's header listener is never removed, so a row the pool dropped on a refill stayed
        // held and scrolled while a new one was made; the pool now keeps every row for reuse.
        recyclerView.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<DelayModel>, position: Int) {
        holder.bind(items[position], position)
        if (holder is WarrantsViewHolder) {
            syncScroll(holder.itemScrollView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A WarrantsModel gets the default type 0.
        if (items[position] !is WarrantsModel) {
            return 1
        }
        return super.getItemViewType(position)
    }

    private fun syncScroll(scrollView: LinkageHorizontalScrollView) {
        // Rows already at the header's offset skip the pre-draw pass.
        if (scrollView.scrollX != headerScrollView.scrollX) {
            scrollView.viewTreeObserver.addOnPreDrawListener(ScrollSyncListener(this, scrollView))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
