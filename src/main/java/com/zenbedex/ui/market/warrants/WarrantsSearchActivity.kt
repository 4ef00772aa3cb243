/*
 * Runs the warrant search screen. A debounced input field passes text to refreshSearch, which asks
 * the presenter for history when the text is empty and for matches otherwise. The presenter
 * answers through the SearchView callbacks, and results, empty states and errors all show over one
 * recycler view through helper. The presenter is detached when the activity is destroyed.
 */
package com.zenbedex.ui.market.warrants

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.middleware.model.SearchItem
import com.zenbedex.ui.market.adapter.SearchHistoryAdapter
import com.zenbedex.ui.market.finance.SearchPresenter
import com.zenbedex.ui.market.finance.SearchView

import cn.belnorex.logger.LoggerFacade

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_warrants_search.*

import java.util.concurrent.TimeUnit

class WarrantsSearchActivity : BaseActivity(), SearchView {

    private lateinit var presenter: SearchPresenter
    private lateinit var stockAdapter: SearchHistoryAdapter
    /**
     * Holds the last text passed to refreshSearch; showEmpty runs it again.
     */
    internal var keyword = ""

    /**
     * Reused on every touch, so no new Rect is made per event.
     */
    private val visibleRect = Rect()

    override fun initViews() {
        setContentView(R.layout.activity_warrants_search)

        presenter = SearchPresenter(this)

        tv_cancel.setOnClickListener(SearchBackClickListener(this))
        iv_delete.setOnClickListener(ClearSearchClickListener(this))

        // Emits only after 200 ms without an edit, so fast typing leads to one search. Results are
        // delivered on the main thread so the consumer can touch views.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(et_search_input).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchTextConsumer(this))

        stockAdapter = SearchHistoryAdapter(presenter, recycler_view)
        recycler_view.adapter = stockAdapter
        helper.setRetryListener(SearchClickListener(this))

        presenter.refresh()
    }

    override fun showEmpty() {
        // Runs the last keyword again, which refreshes history when it is empty or repeats the
        // search otherwise.
        refreshSearch(keyword)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        et_search_input.getGlobalVisibleRect(visibleRect)
        // Only the vertical band counts: a touch at any x between the input's top and bottom shows
        // the keyboard, and any other touch hides it. The event is still passed on as usual.
        if (visibleRect.top < ev.y && ev.y < visibleRect.bottom) {
            showKeyboard()
        } else {
            hideKeyboard()
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detach()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            rich_frame_layout.showDot()
        } else {
            rich_frame_layout.removeDot()
        }
    }

    override fun showSearchResults(isHistory: Boolean, list: List<SearchItem>) {
        // Clears any earlier error or message before showing the new outcome.
        helper.restoreContent()

        // An empty list shows a message that depends on the source: no history for history, and no
        // match for a search.
        if (list.isEmpty()) {
            if (isHistory) {
                helper.setMessage(recycler_view, getString(R.string.no_search_history), R.drawable.search_lg)
            } else {
                helper.setMessage(recycler_view, getString(R.string.no_match_result), R.drawable.empty_state_info)
            }
        } else {
            stockAdapter.setHeaderExpanded(isHistory)
            stockAdapter.replaceData(list)
        }
    }

    override fun showError(isHistory: Boolean, throwable: Throwable) {
        LoggerFacade.verbose("fail to get search result: $throwable")
        // Shows the error state over the list and also reports the error message.
        helper.showError(recycler_view, false)
        ErrorMessageHelper.showThrowableError(throwable)
    }


    /**
     * Stores the keyword before calling the presenter so that showEmpty can repeat it. It shows
     * the delete icon only when there is text to clear.
     */
    internal fun refreshSearch(text: String) {
        this.keyword = text

        iv_delete.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE

        if (text.isEmpty()) {
            presenter.showHistory()
        } else {
            presenter.search(keyword)
        }
    }

}
