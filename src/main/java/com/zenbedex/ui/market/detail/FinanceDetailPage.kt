/*
 * Shows a security's finance figures as a scrolling list of blocks, built in code with Anko views
 * inside a RichFrameLayout. onShow starts a load through StockDataLoader, which was given this
 * page as its DataCallback, so results come back through onSuccess, onTimestampedData or onError.
 * showFinanceList turns each StockFinanceInformation into a block made of a title row, one row per
 * item and a divider. The scrollView field holds the list currently built, and onShow skips the
 * reload while that view can still be found in contentLayout by its id. StockInfoClickListener and
 * FinanceItemClickListener read securityInfo and presenter back from this page.
 */
package com.zenbedex.ui.market.detail

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import cn.belnorex.logger.LoggerFacade

import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.helper.PlaceholderViewSwitcher
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.http.model.market.StockFinanceInformation
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.frame.BaseFrame
import com.zenbedex.ui.market.finance.StockDataLoader
import com.zenbedex.ui.portfolio.contract.DataCallback
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import com.zenbedex.widget.graph.library.view.createRichFrameLayout

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class FinanceDetailPage(mContext: Context, securityBasicInfo: SecurityBasicInfo, title: String) : BaseFrame(
        mContext.createRichFrameLayout(), title), DataCallback<List<StockFinanceInformation>>
{
    private val contentLayout: RichFrameLayout
    internal val presenter: StockDataLoader
    private val loadingHelper: PlaceholderViewSwitcher
    /**
     * Replaced through setSecurityInfo, and read at the time of use by onShow, the row builder and
     * both click listeners.
     */
    internal var securityInfo: SecurityBasicInfo
    /**
     * Null until the first non-empty result, and after that the list view most recently built.
     */
    private var scrollView: ScrollView? = null
    /**
     * Set on any successful callback, even an empty one, and passed to the placeholder switcher
     * when an error is shown.
     */
    private var hasLoaded: Boolean = false
    private val pageContext: Context

    init {
        this.pageContext = mContext
        this.securityInfo = securityBasicInfo
        this.contentLayout = getContentView() as RichFrameLayout
        // The loader is given this page as its callback, so loads started here or by the retry
        // listener report back to onSuccess and onError.
        this.presenter = StockDataLoader(this)
        this.loadingHelper = PlaceholderViewSwitcher()

        // Builds a layout that is not used afterwards
        pageContext.linearLayout {
        }

        loadingHelper.setRetryListener(StockInfoClickListener(this))
    }

    private fun showFinanceList(list: List<StockFinanceInformation>) {
        // Each non-empty result builds the list again, replacing any earlier one, so rows show the
        // latest data.
        if (scrollView != null) {
            contentLayout.removeAllViews()
            scrollView = null
        }
        if (scrollView == null) {
            // The generated id lets onShow find this exact view again in contentLayout and tell
            // whether it is still attached.
            scrollView = pageContext.scrollView {
                id = View.generateViewId()
                isVerticalScrollBarEnabled = false
                padding = dip(15)
                linearLayout {
                    orientation = LinearLayout.VERTICAL

                    for (item in list) {
                        addFinanceRow(this, item)
                    }

                    // The footer is inflated once, after all finance blocks, so it always sits at
                    // the bottom of the list.
                    addView(LayoutInflater.from(pageContext).inflate(R.layout.finance_footer_view, this,
                            false))
                }
            }
            contentLayout.addView(scrollView)
        } else {
            // check if last scroll view is outdated
            val findScrollView = contentLayout.findViewById<View>(scrollView!!.id) as ScrollView?
            if (findScrollView != scrollView) {
                contentLayout.removeAllViews()
                contentLayout.addView(scrollView)
            }
        }
    }

    /**
     * Text size and icon padding come from dimension resources, so they follow the device density.
     */
    private fun showEmptyState() {
        contentLayout.showText(BaseApplication.getStringRes(R.string.empty_result),
                getContext().dimen(R.dimen.common_title_text_size), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            compoundDrawablePadding = this@FinanceDetailPage.getContext().dimen(R.dimen.common_middle_normal_margin)
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0)
        }
    }

    private fun clearState() {
        contentLayout.showDot()
    }

    /**
     * A null or empty list gives the empty state, and any other list rebuilds the rows.
     */
    override fun onSuccess(data: List<StockFinanceInformation>?) {
        contentLayout.removeDot()
        loadingHelper.restoreContent()
        hasLoaded = true
        if (data == null || data.isEmpty()) {
            showEmptyState()
        } else {
            showFinanceList(data)
        }
    }

    /**
     * Reports true only while a list exists and is scrolled down, for example scrollY 120 gives
     * true and scrollY 0 gives false.
     */
    override fun isInactive(): Boolean {
        if (scrollView != null && scrollView!!.scrollY > 0) {
            return true
        }
        return false
    }

    fun setSecurityInfo(information: SecurityBasicInfo) {
        this.securityInfo = information
    }

    /**
     * Error code -1 is shown as an empty result with no toast. Any other code shows a toast and
     * puts the error placeholder over the whole frame view.
     */
    override fun onError(errorCode: Int, errorMsg: String, tag: String?) {
        LoggerFacade.error("fail data errorCode = " + errorCode + ", errorMsg = " + errorMsg)
        contentLayout.removeDot()
        if (errorCode == -1) {
            showEmptyState()
        } else {
            ErrorMessageHelper.showErrorToast(errorCode)
            loadingHelper.showError(getFrameView(), hasLoaded)
        }
    }

    /**
     * The event is tracked on every show, even when no reload follows.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.onEvent(pageContext, "V2_T3_17_008")
        if (securityInfo == null) {
            return
        }

        // A list still found in contentLayout by its id means the data is already on screen, so no
        // request is made.
        if (scrollView != null) {
            val findScrollView = contentLayout.findViewById<View>(scrollView!!.id) as ScrollView?
            if (findScrollView == scrollView) {
                return
            }
        }

        // Shows the loading dot before requesting the list for the current market and security
        // codes.
        clearState()
        presenter.loadFinanceList(securityInfo.marketCode, securityInfo.securityCode)
    }

    /**
     * The timestamp is ignored. A null list is dropped here instead of being shown as empty,
     * unlike in onSuccess.
     */
    override fun onTimestampedData(time: Long, data: List<StockFinanceInformation>?) {
        if (data != null) {
            onSuccess(data)
        }
    }

    /**
     * Builds one block as a vertical stack inside a RelativeLayout, so the disclosure arrow can
     * sit on the right edge over the stack, centred.
     */
    private fun addFinanceRow(layout: _LinearLayout, information: StockFinanceInformation) {
        with(layout) {
            relativeLayout {
                linearLayout {
                    orientation = LinearLayout.VERTICAL

                    addTitleRow(this, information.titles)

                    addItemRows(this, information.data)

                    addDivider(this)
                }.lparams(width = matchParent, height = wrapContent)

                // Only HK securities link to the finance detail page
                if (securityInfo.marketCode == "hk") {
                    imageView {
                        setImageResource(R.drawable.disclosure_sm)
                    }.lparams(dimen(R.dimen.common_middle_normal_margin), matchParent) {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                    // Here this is the block's RelativeLayout, so the whole block can be tapped,
                    // and only for the market checked above.
                    setOnClickListener(FinanceItemClickListener(this, this@FinanceDetailPage, information))
                }
            }
        }
    }

    /**
     * Reads titles[0] and titles[1], so a list shorter than two throws IndexOutOfBoundsException.
     * Width 0 with weight 0.5 splits the row evenly between the columns.
     */
    private fun addTitleRow(layout: _LinearLayout, titles: List<String>) {
        with(layout) {
            linearLayout {
                horizontalPadding = dimen(R.dimen.common_middle_normal_margin)
                // Left Column
                textView(titles[0]) {
                    gravity = Gravity.CENTER_VERTICAL
                    textSizeDimen = R.dimen.finance_us_item_title_text_size
                    textColorResource = R.color.st_text_master_common_white
                }.lparams(width = 0, height = matchParent, weight = 0.5f)

                // Right Column
                textView(titles[1]) {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    textSizeDimen = R.dimen.common_small_text_size
                    textColorResource = R.color.st_text_minor_common_white
                }.lparams(width = 0, height = matchParent, weight = 0.5f)
            }.lparams(width = matchParent, height = dimen(R.dimen.common_top_tab_bar_height))
        }
    }

    private fun addDivider(layout: _LinearLayout) {
        with(layout) {
            view {
                layoutParams = LinearLayout.LayoutParams(matchParent, 1)
                backgroundColorResource = R.color.st_bg_div_border_normal
            }
        }
    }

    /**
     * Adds one two-column row per item, and adds nothing for an empty list.
     */
    private fun addItemRows(layout: _LinearLayout, items: List<StockFinanceInformation.Item>) {
        for (item in items) {
            with(layout) {
                linearLayout {
                    topPadding = dip(10)
                    bottomPadding = dip(10)
                    horizontalPadding = dimen(R.dimen.common_middle_normal_margin)
                    gravity = Gravity.CENTER_VERTICAL

                    // Left Column
                    textView {
                        gravity = Gravity.CENTER_VERTICAL
                        textSizeDimen = R.dimen.finance_us_item_list_text_size
                        textColorResource = R.color.st_text_minor_common_white

                        // Shows desc when it has text, and falls back to title when desc is null
                        // or empty.
                        if (item.desc.isNullOrEmpty()) {
                            text = item.title
                        } else {
                            text = item.desc
                        }
                    }.lparams(width = 0, height = wrapContent, weight = 0.5f)

                    textView {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        textSize = 14f
                        // The placeholder value "--" is drawn in the minor colour, and any other
                        // value, such as "12.3", in the master colour.
                        textColorResource = if ("--" == item.value) R.color.st_text_minor_common_white else R.color.st_text_master_common_white
                        text = item.value
                    }.lparams(width = 0, height = wrapContent, weight = 0.5f)
                }.lparams(width = matchParent, height = wrapContent)
            }
        }
    }
}
