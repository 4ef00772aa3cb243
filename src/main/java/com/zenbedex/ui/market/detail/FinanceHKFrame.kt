/*
 * Builds a scrolling finance screen for one stock. It has a grid of selectable items built from
 * ResourceIds, a period switch, finance and industry comparison panels, and a table of finance
 * sections fetched through FinanceRepository. Init attaches the scroll view and content layout,
 * inflates the top layout, looks up its views and passes the frame to listener objects in this
 * package. The checked grid item supplies selectedIndex, which goes with reportType into both
 * comparison requests. onShow checks the first grid item when none is checked, and fetches the
 * finance list only while no table tagged KEY_LISTS_VIEW exists; FinanceListConsumer then hands
 * the result to updateFinanceList.
 */
package com.zenbedex.ui.market.detail

import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import cn.belnorex.utils.support.TextViewUtils

import com.zenbedex.R
import com.zenbedex.http.model.market.StockFinanceInformation
import com.zenbedex.middleware.EventTracker
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.frame.BaseFrame
import com.zenbedex.ui.market.action.ResourceIds
import com.zenbedex.ui.market.adapter.ProgressListAdapter
import com.zenbedex.ui.market.finance.FinanceRepository
import com.zenbedex.widget.dialog2.MinuteChooseDialog
import com.zenbedex.widget.graph.library.FinanceGraph
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import com.zenbedex.widget.graph.library.view.createRichFrameLayout

import java.util.ArrayList
import java.util.Locale

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The content view passed to BaseFrame is a RichFrameLayout, and rootLayout casts it back, so the
 * super call and that cast must stay paired.
 */
class FinanceHKFrame(
    internal val mContext: Context,
    internal val marketCode: String,
    internal val stockCode: String,
    title: String,
    internal var stockMixName: String
) : BaseFrame(mContext.createRichFrameLayout(), title) {

    /**
     * The finance table is tagged with this id, so onShow can tell whether a table already
     * exists and updateFinanceList can replace it.
     */
    @Suppress("PrivatePropertyName")
    private val KEY_LISTS_VIEW = android.R.id.list

    /**
     * The grid's checked position indexes this adapter's items, so both formatTitle and
     * selectedIndex depend on it.
     */
    internal val gridAdapter = GridAdapter(mContext)
    private val dataSource = FinanceRepository(mContext, marketCode, stockCode)

    /**
     * Sent with selectedIndex to getIndicators; it starts at 0 and, as an internal var, can be
     * changed by other classes in this package.
     */
    internal var reportType = 0

    /**
     * Property initializers run in declaration order before init, so rootLayout is ready when init
     * adds the scroll view to it.
     */
    private val rootLayout: RichFrameLayout = getContentView() as RichFrameLayout

    private val scrollView: ScrollView
    private val contentLayout: LinearLayout

    internal val progressAdapter = ProgressListAdapter(mContext, R.layout.layout_compare_progress_small)
    /**
     * Read once at construction; when true, section titles use 15 sp and item labels 13 sp instead
     * of 16 and 14.
     */
    private val useSmallText = AppConfigManager.getInstance().isEnglish

    private val gridView: GridView
    internal val reportTitleView: TextView
    internal val typeSwitchView: TextView
    private val listView: ListView
    private val financeCmpLayout: View
    private val industryCmpLayout: View
    internal val histogramView: TextView
    internal val financeGraph: FinanceGraph
    internal val richLayout: RichFrameLayout

    internal val financeCmpButton: View
    internal val unitTitleView: TextView

    internal val periodPicker: MinuteChooseDialog

    /**
     * The scroll view and contentLayout are attached to rootLayout before the top layout is
     * inflated, so the inflated views already sit under the frame's root when the findViewById
     * calls below run.
     */
    init {
        scrollView = mContext.scrollView {
            isVerticalScrollBarEnabled = false
            padding = dip(15)
        }

        contentLayout = mContext.verticalLayout()

        rootLayout.addView(scrollView)
        scrollView.addView(contentLayout)

        // Inflating with contentLayout as root attaches the top layout as its first child, so a
        // finance table added later is appended below it.
        View.inflate(mContext, R.layout.finance_top_layout, contentLayout)

        gridView = findViewById(R.id.grid_view)
        reportTitleView = findViewById(R.id.report_title)
        typeSwitchView = findViewById(R.id.type_switch)
        listView = findViewById(R.id.list_view)
        financeCmpLayout = findViewById(R.id.finance_cmp_layout)
        industryCmpLayout = findViewById(R.id.industry_cmp_layout)
        histogramView = findViewById(R.id.histogram)
        financeGraph = findViewById(R.id.finance_graph)
        richLayout = findViewById(R.id.rich_layout)

        financeCmpButton = findViewById(R.id.finance_cmp)
        unitTitleView = findViewById(R.id.unit_title)

        TextViewUtils.setBold(findViewById(R.id.main_title))

        listView.adapter = progressAdapter
        listView.onItemClickListener = ProductItemClickListener(this)
        progressAdapter.setOnItemClickListener(HelpVisibilityListener(this))

        gridView.adapter = gridAdapter
        // onShow also reaches this listener when it calls performItemClick for position 0.
        gridView.onItemClickListener = FilterItemClickListener(this)

        // Finance comparison starts active; CompareTabClickListener also starts with this button as
        // its selected view, so the two must agree.
        financeCmpButton.isActivated = true
        // A single listener instance serves both tabs because it tracks which tab is currently
        // activated.
        val cmpListener = CompareTabClickListener(this)
        financeCmpButton.setOnClickListener(cmpListener)

        findViewById<View>(R.id.industry_cmp).setOnClickListener(cmpListener)

        findViewById<View>(R.id.more_detail).run {
            setOnClickListener(CompareClickListener(this@FinanceHKFrame))
            setOnTouchListener(PressAlphaTouchListener)
        }

        // The order of these labels fixes the position of each period in the picker.
        val periodItems = arrayOf(
            getString(R.string.newest),
            getString(R.string.annals),
            getString(R.string.middle_reports),
            getString(R.string.first_report),
            getString(R.string.three_reports)
        )

        periodPicker = MinuteChooseDialog(getContext(), periodItems, 0, SelectorItemListener(this))
        typeSwitchView.setOnClickListener(PopupClickListener(this))
    }

    /**
     * value stays null until updateTitles supplies a non-empty string for this reportType;
     * isSelected drives the activated state of the cell.
     */
    inner class GridItem(
        @StringRes val titleRes: Int,
        val reportType: Int
    ) {
        var value: String? = null
        var isSelected: Boolean = false
    }

    private inner class GridViewHolder(content: View) {
        val rootView: View = content

        val titleView: TextView = content.findViewById(com.syvotec.ocrdemo.R.id.title)
        val valueView: TextView = content.findViewById(R.id.value)
    }

    inner class GridAdapter(context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Pairs resourceIds[i] with codes[i]; codes must have at least as many entries as
         * resourceIds or construction throws.
         */
        private val items = ArrayList<GridItem>().apply {
            for (index in ResourceIds.resourceIds.indices) {
                add(GridItem(ResourceIds.resourceIds[index], ResourceIds.codes[index]))
            }
        }

        /**
         * Looks up each item's reportType in the map and skips missing or empty entries, so a
         * partial map only overwrites what it contains. For example, {2: "1.5"} sets value on
         * items whose reportType is 2 and leaves the rest as they were.
         */
        fun updateTitles(map: SparseArray<String>) {
            items.forEach {
                val title = map[it.reportType]
                if (!title.isNullOrEmpty()) it.value = title
            }

            notifyDataSetChanged()
        }

        override fun getCount() = items.size

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = position.toLong()

        /**
         * Reuses a recycled view and its GridViewHolder tag when one is given; otherwise it
         * inflates without attaching (false) and lets the GridView add the view.
         */
        override fun getView(position: Int, content: View?, parent: ViewGroup): View {
            val view = content ?: inflater.inflate(R.layout.finance_top_item, parent, false).also {
                it.tag = GridViewHolder(it)
            }

            val holder = view.tag as GridViewHolder

            val item = getItem(position)

            holder.run {
                titleView.setText(item.titleRes)
                rootView.isActivated = item.isSelected

                // Items with no value yet show "--" rather than an empty cell.
                if (item.value.isNullOrEmpty())
                    valueView.text = "--"
                else
                    valueView.text = item.value
            }

            return view
        }
    }

    /**
     * Returns "" when no grid item is checked and the bare title when value is null or empty;
     * otherwise title "Revenue" with value "1.2B" gives "Revenue (1.2B)".
     */
    internal fun formatTitle(value: String?): String {
        val index = this.gridView.checkedItemPosition

        if (index < 0) return ""

        val title = getString(this.gridAdapter.getItem(index).titleRes)

        return if (value.isNullOrEmpty())
            title
        else
            String.format(Locale.getDefault(), "%s (%s)", title, value)
    }

    /**
     * Yields the checked item's reportType code, not its grid position, or -1 when nothing is
     * checked; both comparison requests send this value.
     */
    internal val selectedIndex: Int
        get() {
            val index = this.gridView.checkedItemPosition
            return if (index < 0) -1 else this.gridAdapter.getItem(index).reportType
        }

    /**
     * Each call subscribes to a new indicators request; results go to FinanceCompareConsumer and
     * errors to FinanceCompareErrorConsumer.
     */
    internal fun showFinanceCmp() {
        financeCmpLayout.visibility = View.VISIBLE
        industryCmpLayout.visibility = View.GONE

        dataSource.getIndicators(selectedIndex, reportType)
            .subscribe(FinanceCompareConsumer(this), FinanceCompareErrorConsumer(this))
    }

    /**
     * Same pattern for the industry panel; with no checked grid item, selectedIndex sends -1.
     */
    internal fun showIndustryCmp() {
        financeCmpLayout.visibility = View.GONE
        industryCmpLayout.visibility = View.VISIBLE

        dataSource.getCompareRanks("HKD", selectedIndex, 4)
            .subscribe(CompareDataConsumer(this), IndustryCompareErrorConsumer)
    }

    /**
     * Shows the empty-result text and passes null to the graph to clear it.
     */
    internal fun showEmptyResult() {
        richLayout.showText(getString(R.string.empty_result), Gravity.CENTER_VERTICAL, wrapContent)

        financeGraph.setData(null, true)
    }

    override fun onShow() {
        super.onShow()

        EventTracker.track(mContext, "V2_T3_17_008")

        // performItemClick on position 0 runs the grid's item click listener as if the first cell
        // had been tapped.
        if (selectedIndex < 0) gridView.performItemClick(null, 0, 0)

        // The tagged table is the only marker of a finished load, so a request is made on each
        // show while contentLayout holds no such table.
        if (contentLayout.findViewById<View>(KEY_LISTS_VIEW) == null)
            dataSource.financeList.subscribe(FinanceListConsumer(this), ErrorConsumer)
    }

    fun setStockMixName(stockMixName: String) {
        this.stockMixName = stockMixName
    }

    /**
     * Reports inactive whenever the content is scrolled down from the top (scrollY > 0).
     */
    override fun isInactive(): Boolean {
        return this.scrollView.scrollY > 0
    }

    internal fun updateFinanceList(items: List<StockFinanceInformation>?) {
        // A null or empty result leaves any table already shown in place.
        if (items.isNullOrEmpty()) return

        val table = buildFinanceTable(items)

        // The old tagged table is removed before the new one is appended, so the new table
        // replaces it instead of stacking below it.
        contentLayout.run {
            removeView(findViewById(KEY_LISTS_VIEW))
            addView(table)
        }
    }

    /**
     * Builds one row per entry in list order; the id set here is what onShow and updateFinanceList
     * look for.
     */
    private fun buildFinanceTable(items: List<StockFinanceInformation>): View {
        return mContext.verticalLayout {
            id = KEY_LISTS_VIEW

            bottomPadding = dip(30)

            items.forEach { addFinanceRow(this, it) }
        }
    }

    private fun addFinanceRow(root: _LinearLayout, info: StockFinanceInformation) {
        // Each row wraps a vertical block of title row, item rows and divider inside a
        // RelativeLayout, so the icon can be pinned to the right over it.
        root.relativeLayout {
            verticalLayout {
                addTitleRow(this, info.titles)

                addItemRows(this, info.data)

                addDivider(this)
            }.lparams(matchParent, wrapContent)

            // Only rows for marketCode "hk" get the disclosure icon and open the detail screen on
            // click; rows for other markets are plain.
            if (marketCode == "hk") {
                val icon = ContextCompat.getDrawable(context, R.drawable.disclosure_sm)

                imageView(icon).lparams(dip(18), matchParent) {
                    alignParentRight()
                    centerVertically()
                }

                setOnClickListener(FinanceHKItemClickListener(this, this@FinanceHKFrame, info))
            }
        }
    }

    private fun addTitleRow(root: _LinearLayout, titles: List<String>) {
        with(root) {
            linearLayout {
                horizontalPadding = dip(18)

                // Destructuring reads titles[0] and titles[1], so titles needs at least two
                // entries or component2 throws IndexOutOfBoundsException; any extra entries are
                // ignored.
                val (title, desc) = titles

                textView {
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = if (useSmallText) 15f else 16f
                    textColor = ContextCompat.getColor(context, R.color.st_text_master_common_white)

                    text = title

                    TextViewUtils.setBold(this)
                }.lparams(width = 0, height = matchParent, weight = 0.7f)

                textView {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    textSize = 12f
                    textColor = ContextCompat.getColor(context, R.color.st_text_minor_common_white)

                    text = desc
                }.lparams(width = 0, height = matchParent, weight = 0.3f)
            }.lparams(matchParent, dip(40))
        }
    }

    private fun addDivider(root: _LinearLayout) {
        root.view {
            // The height is 1 pixel, not 1 dip, so the divider stays a hairline at every density.
            layoutParams = LinearLayout.LayoutParams(matchParent, 1)
            backgroundColor = ContextCompat.getColor(context, R.color.st_bg_div_border_normal)
        }
    }

    private fun addItemRows(root: _LinearLayout, items: List<StockFinanceInformation.Item>) {
        items.forEach {
            with(root) {
                linearLayout {
                    topPadding = dip(10)
                    bottomPadding = dip(10)
                    horizontalPadding = dip(18)

                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        // Uses desc as the label when it has text and falls back to title
                        // otherwise.
                        text = if (it.desc.isNullOrEmpty()) it.title else it.desc
                        gravity = Gravity.CENTER_VERTICAL
                        textSize = if (useSmallText) 13f else 14f
                        textColor = ContextCompat.getColor(context, R.color.st_text_minor_common_white)
                    }.lparams(width = 0, height = wrapContent, weight = 0.5f)

                    val value = it.value

                    textView {
                        text = value
                        textSize = 14f
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL

                        // Only a value of exactly "--" is drawn in the minor colour; every other
                        // value, null included, uses the master colour.
                        textColor = if ("--" == it.value)
                            ContextCompat.getColor(context, R.color.st_text_minor_common_white)
                        else
                            ContextCompat.getColor(context, R.color.st_text_master_common_white)
                    }.lparams(width = 0, height = wrapContent, weight = 0.5f)
                }.lparams(matchParent, wrapContent)
            }
        }
    }
}
