/*
 * Shows a ranked comparison list for one period in a ListView inside a RichFrameLayout, and loads
 * it the first time the page is shown. loadData asks FinanceRepository.getCompareRanks for the
 * data and hands the result to DataSuccessConsumer or DataErrorConsumer. Those consumers write
 * back into this page's internal fields (loaded, adapter, headerView, contentLayout,
 * loadingHelper), so these fields form state shared across the package. RetryClickListener calls
 * loadData again after an error, and StockRouteItemClickListener opens a stock page when a row is
 * tapped.
 */
package com.zenbedex.ui.market.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.belnorex.utils.support.DensityUtil

import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.helper.PlaceholderViewSwitcher
import com.zenbedex.ui.frame.BaseFrame
import com.zenbedex.ui.market.adapter.ProgressListAdapter
import com.zenbedex.ui.market.finance.FinanceRepository
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import com.zenbedex.widget.graph.library.view.createRichFrameLayout

import org.jetbrains.anko.padding

class CompareProgressPage(mContext: Context, internal val presenter: FinanceRepository, titleRes: Int, val period: Int) : BaseFrame(
        mContext.createRichFrameLayout(), mContext.getString(titleRes)) {
    /**
     * Only DataSuccessConsumer sets this to true, so a failed load leaves it false and the next
     * onShow fetches again.
     */
    internal var loaded: Boolean = false
    internal val contentLayout: RichFrameLayout
    internal val loadingHelper = PlaceholderViewSwitcher()
    internal val listView: ListView
    internal val adapter: ProgressListAdapter
    internal val headerView: TextView
    private val footerView: View

    init {
        this.contentLayout = getContentView() as RichFrameLayout
        listView = ListView(mContext)
        adapter = ProgressListAdapter(mContext, R.layout.layout_compare_progress_item)

        listView.isVerticalScrollBarEnabled = false
        listView.divider = ContextCompat.getDrawable(mContext, R.drawable.divider_linear_gray)
        listView.padding = DensityUtil.dp2px(15f)
        val inflater = LayoutInflater.from(mContext)
        // Inflating with the ListView as parent and attachToRoot false gives the header its list
        // layout params without adding it twice.
        headerView = inflater.inflate(R.layout.layout_compare_progress_header, listView, false) as TextView
        footerView = inflater.inflate(R.layout.layout_compare_progress_footer, listView, false)
        // The header and footer are added with null data and are not selectable, so
        // getItemAtPosition returns null for them and the item click listener skips them.
        listView.addHeaderView(headerView, null, false)
        listView.addFooterView(footerView, null, false)
        listView.setFooterDividersEnabled(true)
        // The header and footer are added before the adapter is set, which older Android releases
        // require.
        listView.adapter = adapter
        listView.onItemClickListener = StockRouteItemClickListener(this, mContext)
        contentLayout.addView(listView)
        loadingHelper.setRetryListener(RetryClickListener(this))
    }

    /**
     * Shows the loading dot and then subscribes, so each call, including each retry, starts a new
     * request with the same currency, period and count arguments.
     */
    internal fun loadData() {
        contentLayout.showDot()
        presenter.getCompareRanks("CNY", period, 1000).subscribe(
                DataSuccessConsumer(this), DataErrorConsumer(this))
    }

    /**
     * Shows the empty-result text with an info icon above it, 18 px apart.
     */
    internal fun showEmptyMessage() {
        contentLayout.showText(BaseApplication.getStringRes(R.string.empty_result), 16, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            compoundDrawablePadding = 18
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0)
        }
    }

    /**
     * Loads on every show until one load succeeds, and never reloads after that.
     */
    override fun onShow() {
        super.onShow()
        if (!loaded) {
            loadData()
        }
    }
}
