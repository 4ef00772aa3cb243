/*
 * Builds the sortable header columns of the warrants table and tracks which column and order the
 * user picked. Three parallel arrays, indexed by column position, give each column its width, its
 * title string resource and its numeric sort key. The title resource id doubles as the header
 * view's id, which links a clicked header back to its index. onColumnSort records a choice,
 * getSortParams turns it into a (sort key, descending flag) pair, and WarrantsSortComparator
 * orders WarrantsModel items by the same column.
 */
package com.zenbedex.ui.market.warrants

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import cn.belnorex.utils.DateUtils
import cn.belnorex.utils.toNotNull
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.http.model.market.WarrantsModel
import com.zenbedex.widget.SortOrderTextView
import kotlin.Pair

class WarrantsSortHelper {
    companion object {
        /**
         * Widths are in units where the full screen width is 375, and getColumnWidth scales them
         * to pixels. This array must keep the same length and order as TITLE_RES_IDS and
         * SORT_KEYS, since all three share one index.
         */
        private val ITEM_WIDTH = intArrayOf(
            112,    // KEY_CURRENT_PRICE
            112,    // KEY_CHANGE_RATIO
            90,     // KEY_INDEX_PRICE
            90,     // KEY_CHANGE_VALUE
            80,     // KEY_PREMIUM
            90,     // KEY_MATURITY_DAY
            90,     // KEY_STRIKE_PRICE
            90,     // KEY_OUTSTANDING_RATIO
            90,     // KEY_IN_OR_OUT_MONEY
            90,     // KEY_IMPLIED_VOLATILITY
            90,     // KEY_EFFECTIVE_LEVER
            90,     // KEY_RECLAIM_PRICE
            90,     // KEY_RECLAIM_PRICE_DIFFER
            90,     // KEY_LEVERAGE_RATIO
            90,     // KEY_EXCHANGE_RATIO
            90,     // KEY_DELTA
            100     // KEY_BREAK_EVEN
        )

        /**
         * Each entry is also set as its header view's id, so the entries must be distinct.
         * getSortParams and the comparator find a column by matching a view id against this array.
         */
        private val TITLE_RES_IDS = intArrayOf(
                R.string.current_price,     // KEY_CURRENT_PRICE
                R.string.change_ratio,      // KEY_CHANGE_RATIO
                R.string.index_amount,      // KEY_INDEX_PRICE
                R.string.change_value,      // KEY_CHANGE_VALUE
                R.string.premium,           // KEY_PREMIUM
                R.string.maturity_day,      // KEY_MATURITY_DAY
                R.string.strike_price,      // KEY_STRIKE_PRICE
                R.string.outstandingratio,  // KEY_OUTSTANDING_RATIO
                R.string.in_or_out_of_the_money, // KEY_IN_OR_OUT_MONEY
                R.string.implied_volatility, // KEY_IMPLIED_VOLATILITY
                R.string.effective_lever,    // KEY_EFFECTIVE_LEVER
                R.string.reclaim_price,      // KEY_RECLAIM_PRICE
                R.string.reclaim_price_differ, // KEY_RECLAIM_PRICE_DIFFER
                R.string.leverage_ratio,     // KEY_LEVERAGE_RATIO
                R.string.exchange_ratio,     // KEY_EXCHANGE_RATIO
                R.string.delta,              // KEY_DELTA
                R.string.break_even_point    // KEY_BREAK_EVEN
        )

        /**
         * getSortParams returns the key at the same index as the sorted header's title.
         */
        private val SORT_KEYS = intArrayOf(
            1,      // KEY_CURRENT_PRICE
            7,      // KEY_CHANGE_RATIO
            9,      // KEY_INDEX_PRICE
            6,      // KEY_CHANGE_VALUE
            23,     // KEY_PREMIUM
            505,    // KEY_MATURITY_DAY
            40,     // KEY_STRIKE_PRICE
            515,    // KEY_OUTSTANDING_RATIO
            519,    // KEY_IN_OR_OUT_MONEY
            517,    // KEY_IMPLIED_VOLATILITY
            507,    // KEY_EFFECTIVE_LEVER
            41,     // KEY_RECLAIM_PRICE
            523,    // KEY_RECLAIM_PRICE_DIFFER
            508,    // KEY_LEVERAGE_RATIO
            510,    // KEY_EXCHANGE_RATIO
            506,    // KEY_DELTA
            518     // KEY_BREAK_EVEN
        )

        /**
         * Title id of index 1, the change-ratio column, which is also the column getSortParams
         * uses by default.
         */
        val DEFAULT_TITLE_ID = TITLE_RES_IDS[1]

        fun getColumnWidth(index: Int): Int {
            if (index in ITEM_WIDTH.indices) {
                // Scales by screen width over 375 and rounds to the nearest pixel. On a
                // 1080-pixel-wide screen, index 0 gives 1080 / 375 * 112 + 0.5 = 323.06, which
                // becomes 323 pixels.
                return (BaseApplication.getAppContext().resources.displayMetrics.widthPixels / 375f * ITEM_WIDTH[index] + 0.5f).toInt()
            } else {
                throw IllegalArgumentException("wrong index($index), ITEM_WIDTH.size is ${ITEM_WIDTH.size}")
            }
        }
    }

    /**
     * Header that is currently sorted, or null when none is. It is kept so that picking another
     * header can reset this one.
     */
    private var currentSortView: SortOrderTextView? = null
    /**
     * Single sort state shared with callers of this helper; every onColumnSort rewrites its order
     * and column id.
     */
    private val sortState = WarrantsSortComparator()

    /**
     * With no sorted header, returns the key at index 1, which is 7, with descending flag 1.
     * Otherwise it finds the header's index by its id, takes the key at that index and sets the
     * flag to 1 for DESC and 0 for any other order. If the id matches no title, the default key
     * stays. Example: the strike price header in ASC gives (40, 0).
     */
    fun getSortParams(): Pair<Int, Int> {
        var sortKey = SORT_KEYS[1]
        var descFlag = 1
        currentSortView?.let {
            for (i in TITLE_RES_IDS.indices) {
                if (it.id == TITLE_RES_IDS[i]) {
                    sortKey = SORT_KEYS[i]
                    break
                }
            }
            descFlag = if (sortState.sortOrder == SortOrderTextView.SortOrder.DESC) 1 else 0
        }

        return Pair(sortKey, descFlag)
    }

    /**
     * Stores the order and column in sortState, then resets the previously sorted header to NONE
     * when a different header is picked. The order matters: currentSortView must still point at
     * the old header when that reset runs.
     */
    fun onColumnSort(view: SortOrderTextView, sortOrder: SortOrderTextView.SortOrder) {
        sortState.sortOrder = sortOrder
        sortState.sortColumnId = view.id
        if (currentSortView != view) {
            currentSortView?.let {
                it.setSortOrder(SortOrderTextView.SortOrder.NONE, false)
            }
        }
        // A header set to NONE is dropped, so getSortParams falls back to its default column and
        // descending flag.
        currentSortView = if (sortOrder == SortOrderTextView.SortOrder.NONE) null else view
    }

    fun addColumns(context: Context, container: LinearLayout, listener: SortOrderTextView.OnOrderChangeListener) {
        for (i in TITLE_RES_IDS.indices) {
            // Adds one header per title, in array order. None of them starts sorted, because
            // defaultDesc is false.
            addColumn(context, container, listener, getColumnWidth(i), false, TITLE_RES_IDS[i])
        }
    }

    private fun addColumn(
        context: Context,
        layout: LinearLayout,
        listener: SortOrderTextView.OnOrderChangeListener,
        width: Int,
        defaultDesc: Boolean,
        titleResId: Int
    ) {
        val view = SortOrderTextView(context).also { textView ->
            textView.id = titleResId
            textView.setOnOrderChangeListener(listener)
            textView.setCycleMode(2)
            // When defaultDesc is set, the header is marked descending and registered at once as
            // the current sort column.
            if (defaultDesc) {
                textView.setSortOrder(SortOrderTextView.SortOrder.DESC, false)
                onColumnSort(textView, SortOrderTextView.SortOrder.DESC)
            }
            textView.setText(titleResId)
            textView.gravity = Gravity.END
            textView.setTextSize(14f)
        }
        // Width is fixed in pixels from getColumnWidth, and the height wraps the text.
        layout.addView(view, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Orders two warrants by the field behind sortColumnId. It keeps the raw comparison for ASC
     * and flips its sign for any other order.
     */
    class WarrantsSortComparator : Comparator<WarrantsModel> {
        var sortOrder: SortOrderTextView.SortOrder = SortOrderTextView.SortOrder.NONE
        var sortColumnId = -1

        override fun compare(o1: WarrantsModel, o2: WarrantsModel): Int {
            // When the order is NONE or no column is set, every pair compares equal, so a stable
            // sort keeps the input order.
            return if (sortOrder == SortOrderTextView.SortOrder.NONE || sortColumnId == -1) 0 else {
                // The result is multiplied by 1 for ASC and by -1 otherwise. With DESC, prices 5
                // and 3 give a negative value, so 5 sorts first. A column id that matches no title
                // gives 0.
                when (sortColumnId) {
                    TITLE_RES_IDS[0] ->
                        (o1.currentPrice.compareTo(o2.currentPrice))
                    TITLE_RES_IDS[1] ->
                        (o1.changeRatio.compareTo(o2.changeRatio))
                    TITLE_RES_IDS[2] ->
                        (o1.indexAmount.compareTo(o2.indexAmount))
                    TITLE_RES_IDS[3] ->
                        (o1.changeValue.compareTo(o2.changeValue))
                    TITLE_RES_IDS[4] ->
                        (o1.premium.compareTo(o2.premium))
                    // Maturity days are compared as milliseconds parsed from the yyyy-MM-dd
                    // format, not as raw strings.
                    TITLE_RES_IDS[5] ->
                        (DateUtils.parseMillis(o1.maturityDay.toNotNull(), "yyyy-MM-dd", 0)).compareTo(
                            DateUtils.parseMillis(o2.maturityDay.toNotNull(), "yyyy-MM-dd", 0)
                        )
                    TITLE_RES_IDS[6] ->
                        (o1.rightPrice.compareTo(o2.rightPrice))
                    TITLE_RES_IDS[7] ->
                        (o1.outstandingRatio.compareTo(o2.outstandingRatio))
                    TITLE_RES_IDS[8] ->
                        (o1.itmValue.compareTo(o2.itmValue))
                    TITLE_RES_IDS[9] ->
                        (o1.impliedVolatility.compareTo(o2.impliedVolatility))
                    TITLE_RES_IDS[10] ->
                        (o1.effectiveLever.compareTo(o2.effectiveLever))
                    TITLE_RES_IDS[11] ->
                        (o1.reclaimPrice.compareTo(o2.reclaimPrice))
                    TITLE_RES_IDS[12] ->
                        (o1.reclaimPriceDiffer.compareTo(o2.reclaimPriceDiffer))
                    TITLE_RES_IDS[13] ->
                        (o1.leverageRatio.compareTo(o2.leverageRatio))
                    TITLE_RES_IDS[14] ->
                        (o1.exchangeRatio.compareTo(o2.exchangeRatio))
                    TITLE_RES_IDS[15] ->
                        (o1.delta.compareTo(o2.delta))
                    TITLE_RES_IDS[16] ->
                        (o1.breakEvenPoint.compareTo(o2.breakEvenPoint))
                    else ->
                        0
                } * (if (sortOrder == SortOrderTextView.SortOrder.ASC) 1 else -1)
            }
        }
    }
}
