/*
 * A concept detail screen that lists news items for one concept and supports pull-to-refresh and
 * load-more. launch passes the concept id and name as extras. initViews builds the adapter and the
 * presenter, then wires the refresh, scroll, load-more and retry callbacks. The presenter calls
 * back through the ConceptDetailView methods. Replace and append results switch between the list
 * and the empty layout based on whether the adapter holds items. An empty list on resume starts a
 * refresh.
 */
package com.zenbedex.ui.information

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.ui.core.SuperToast
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.ui.information.adapter.ConceptDetailAdapter
import com.zenbedex.ui.information.view.ConceptDetailView
import com.zenbedex.ui.information.data.ConceptDetailPresenter
import com.zenbedex.ui.information.model.NewsItem
import com.zenbedex.util.SystemUtils
import com.zenbedex.widget.GuideTitle
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout

/**
 * 概念详情页面
 */

class InfoConceptDetailsActivity : BaseActivity(), ConceptDetailView {

    companion object {

        /**
         * 启动概念详情页面
         *
         * @param context
         * @param conceptId 概念数项id
         * @param conceptName 概念名称
         */
        @JvmStatic
        fun launch(context: Context, conceptId: String, conceptName: String) {


            // The CONCEPT_ID and CONCEPT_NAME keys must match the ones initViews reads.
            val intent = Intent(context, InfoConceptDetailsActivity::class.java)
            intent.putExtra("CONCEPT_ID", conceptId)
            intent.putExtra("CONCEPT_NAME", conceptName)

            SystemUtils.startIntent(context, intent)

        }
    }

    private lateinit var adapter: ConceptDetailAdapter
    internal lateinit var presenter: ConceptDetailPresenter

    override fun initViews() {
        setContentView(R.layout.activity_info_concept_detail)

        adapter = ConceptDetailAdapter(findViewById(R.id.recycler_view))
        // A missing id becomes an empty string, so the presenter is always built.
        presenter = ConceptDetailPresenter(this, intent.getStringExtra("CONCEPT_ID") ?: "")

        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        findViewById<GuideTitle>(R.id.gt_title).centerTitle.text = intent.getStringExtra("CONCEPT_NAME")

        // Pulling down calls presenter.refresh, which is the same path onResume triggers through
        // startRefresh.
        findViewById<PullToRefreshLayout>(R.id.pull_refresh_view).apply {
            setRefreshListener { -> presenter.refresh() }
        }.apply {
            setOnChildScrollUpCallback(ConceptScrollUpCallback(this@InfoConceptDetailsActivity))
        }

        adapter.setLoadListener(ConceptLoadMoreListener(this@InfoConceptDetailsActivity), true)

        helper.setRetryListener(ConceptRetryListener(this@InfoConceptDetailsActivity))


    }


    /**
     * When hasMore is true, the footer goes back to its idle loading state. When it is false, a
     * toast shows and the footer switches to no-more.
     */
    override fun setLoadMoreEnabled(hasMore: Boolean) {
        if (hasMore) {
            adapter.showLoading(false)
        } else {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_more_concept_info)
            adapter.showNoMore()
        }
    }

    /**
     * Append and replace both restore the helper's content state first, so that a previous error
     * or loading view does not stay on top of the list.
     */
    override fun appendConceptInfos(infoItemModelList: List<NewsItem>) {
        helper.restoreContent()

        adapter.addItems(false, infoItemModelList)
        // The check runs after adding, so the empty view shows only when the list is still empty.
        // For example, 0 existing items and 0 new items gives the empty view, while 0 existing and
        // 3 new gives the list.
        if (adapter.isEmpty()) {
            showEmptyView()
        } else {
            showListView()
        }


    }

    override fun showConceptInfos(infoItemModelList: List<NewsItem>) {
        helper.restoreContent()

        adapter.replaceData(infoItemModelList)
        if (adapter.isEmpty()) {
            showEmptyView()
        } else {
            showListView()
        }
    }

    override fun showEmpty() {
        helper.restoreContent()
        showEmptyView()
    }

    override fun showError() {
        // The second argument says whether items are already shown. For example, a failed
        // load-more with 10 items passes true, and a failed first load passes false.
        helper.showErrorWithToast(this@InfoConceptDetailsActivity, !adapter.isEmpty(), true)
        adapter.showEnd()

    }

    /**
     * 显示空界面
     */
    private fun showEmptyView() {
        findViewById<LinearLayout>(R.id.no_result_layout).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
    }

    /**
     * 列表界面
     */
    private fun showListView() {
        findViewById<LinearLayout>(R.id.no_result_layout).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing the presenter stops later callbacks into the adapter and views of a destroyed
        // activity.
        presenter.dispose()
        adapter.hideLoading()
    }

    override fun onResume() {
        super.onResume()

        // The refresh happens only while the list is empty, so returning to a populated page keeps
        // its items without reloading them.
        if (adapter.isEmpty()) {
            findViewById<PullToRefreshLayout>(R.id.pull_refresh_view).startRefresh()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        findViewById<PullToRefreshLayout>(R.id.pull_refresh_view).setRefreshing(refreshing)

    }


}
