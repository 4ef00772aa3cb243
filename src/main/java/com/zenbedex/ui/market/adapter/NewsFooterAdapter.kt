/*
 * News list adapter with one footer holding loading, no-more, failed and disclaimer views. It also
 * runs an endless-scroll listener on the same RecyclerView. Init builds the footer and attaches
 * the listener, so the lateinit fields are set before any show method runs. Scroll triggers and
 * retry taps both reach the FooterLoadingListener; the show methods then pick the visible footer
 * view and turn further triggers on or off.
 */
package com.zenbedex.ui.market.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.NewsInfoItem
import com.zenbedex.widget.list.BindableViewHolder
import com.zenbedex.widget.list.EndlessScrollListener
import com.zenbedex.widget.list.HeaderFooterAdapter

class NewsFooterAdapter(private val recyclerView: RecyclerView, val footerLoading: FooterLoadingListener) : HeaderFooterAdapter<NewsInfoItem>() {

    private lateinit var loadingView : View
    private lateinit var noMoreView : View
    private lateinit var failedView : TextView
    private lateinit var loadMoreHelper : EndlessScrollListener.LoadStateController
    /**
     * Kept so attachLoadMore can remove the previous listener before adding a new one.
     */
    private var loadMoreListener : RecyclerView.OnScrollListener? = null

    init {
        addFooterView(createFooterView(recyclerView))
        // Starts with triggers off; showLoadingState or attachLoadMore(true) turns them on.
        attachLoadMore(false)
    }

    private fun createFooterView(view: RecyclerView): View {
        return LayoutInflater.from(view.context).inflate(R.layout.item_news_list_foot, view, false).also { v ->

            loadingView = v.findViewById(R.id.ll_loading)
            noMoreView = v.findViewById(R.id.ll_no_more)

            v.findViewById<TextView>(R.id.tv_disclaimer).setOnClickListener(DisclaimerClickListener(view))
            failedView = v.findViewById<TextView>(R.id.tv_failed).also {
                it.setOnClickListener(RetryClickListener(this))
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<NewsInfoItem> {
        return NewsInfoViewHolder(parent)
    }

    fun getLastItemId(): String?{
        // Counts data items only, so with 20 news items this reads index 19; returns null when
        // there is no data.
        return if (isEmpty) null else getItem(dataCount -1).id
    }

    fun showEndState() {
        loadingView.visibility = View.GONE
        noMoreView.visibility = View.VISIBLE
        failedView.visibility = View.GONE
        // Clears the loading flag and turns triggers off, so scrolling to the end requests nothing
        // more.
        loadMoreHelper.setLoading(false)
        loadMoreHelper.setEnabled(false)
    }

    fun showLoadingState() {
        loadingView.visibility = View.VISIBLE
        noMoreView.visibility = View.GONE
        failedView.visibility = View.GONE

        loadMoreHelper.setLoading(false)
        loadMoreHelper.setEnabled(true)
    }

    fun showNoMoreState() {
        loadingView.visibility = View.GONE
        noMoreView.visibility = View.VISIBLE
        failedView.visibility = View.GONE
        loadMoreHelper.setLoading(false)
        loadMoreHelper.setEnabled(false)
    }

    fun attachLoadMore(enabled: Boolean) {
        // Removing the old listener first keeps two listeners from both calling onLoadMore on one
        // scroll.
        loadMoreListener?.let { recyclerView.removeOnScrollListener(it) }
        LoadMoreListener(this, enabled, enabled).also {
            // loadMoreHelper is replaced, so later show calls act on the new listener's
            // controller.
            loadMoreHelper = it.getStateController()
            loadMoreListener = it
            recyclerView.addOnScrollListener(it)
        }
    }

    interface FooterLoadingListener {

        fun onLoadMore()
    }
}
