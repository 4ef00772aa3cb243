/*
 * Shows a list of issuer filter items as toggle buttons, where position 0 is a radio button and
 * every other position is a checkbox. Clicks go through ItemClickListener, which calls
 * setAllChecked or triggerSync so that the first item and the rest exclude each other, while
 * IssuerCheckedListener writes each button's state back into issuers. selectedIssuers reads the
 * result, and applyIssuerFilter or clearInvalidSelections set it from outside. When selectedIndex
 * is zero or more, it caps how many leading items are shown.
 */
package com.zenbedex.ui.market.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.utils.support.DensityUtil
import com.zenbedex.R

/**
 * 涡轮界面,发行人筛选适配器
 */
class IssuerFilterAdapter(
        issuers: List<FilterItem> = createDefaultIssuers(), selected: Int) : RecyclerView.Adapter<CheckableViewHolder>() {

    /**
     * Copied from the constructor argument; indexes here are adapter positions, and index 0 is the
     * radio item that the sync logic treats specially.
     */
    internal val issuers = ArrayList<FilterItem>()

    /**
     * Called after a user click changes the selection: always for checkbox clicks, and for the
     * radio item only when something actually changed; applyIssuerFilter and
     * clearInvalidSelections never call it.
     */
    var onSelectionChanged: () -> Unit = {}

    /**
     * getItemCount returns this value whenever it is zero or more, so it limits how many leading
     * items are shown; -1 shows all of them.
     */
    var selectedIndex: Int = -1
        set(selectedIndex) {
            // Repeats are skipped, as is anything above issuers.size; a value equal to the size is
            // accepted. With the 21 default items, 21 is stored but 22 is ignored.
            if (selectedIndex == this.selectedIndex || selectedIndex > issuers.size) {
                return
            }
            field = selectedIndex
            notifyDataSetChanged()
        }

    init {
        this.issuers.addAll(issuers)
        // Values at or above the list size are not applied here, leaving -1 so that every item
        // shows; e.g. selected = 5 shows the first five.
        if (selected < issuers.size) {
            selectedIndex = selected
        }
    }

    /**
     * 筛选器获取已选中的发行商，用于筛选
     */
    val selectedIssuers: List<FilterItem>
        get() {
            val list: MutableList<FilterItem> = ArrayList()
            for (item in issuers) {
                // Entries with an empty filterName, like the first default one, are never returned
                // even when selected.
                if (item.filterName.isNotEmpty() && item.selected) {
                    list.add(item)
                }
            }
            return list
        }

    /**
     * Runs when the radio item at position 0 is clicked into the checked state. It deselects every
     * item from index 1 on, counts a true result from updateSelected as a change, and only
     * refreshes and reports when there was one.
     */
    internal fun triggerSync() {
        var isChanged = false
        for (i in 1 until issuers.size) {
            if (issuers[i].updateSelected(false)) {
                isChanged = true
            }
        }
        if (isChanged) {
            notifyDataSetChanged()
            onSelectionChanged()
        }
    }

    /**
     * 清除选中的筛选
     */
    fun clearInvalidSelections() {
        // Calls resetSelected on every item, position 0 included, and refreshes only when at least
        // one of them reports a change.
        var isChanged = false
        for (item in issuers) {
            if (item.resetSelected()) {
                isChanged = true
            }
        }
        if (isChanged) {
            notifyDataSetChanged()
        }
    }

    /**
     * 从外部输入发行商
     *
     * @param issuer 发行商
     */
    fun applyIssuerFilter(issuer: List<String>?) {
        // A null or empty list falls back to clearInvalidSelections rather than deselecting every
        // item.
        if (issuer.isNullOrEmpty()) {
            clearInvalidSelections()
            return
        }
        var isChanged = false
        for (item in issuers) {
            // Each item ends up selected exactly when its filterName is in the list. For example,
            // a list holding only the second default entry's name selects that item and deselects
            // all others, the first one included.
            if (item.updateSelected(issuer.contains(item.filterName))) {
                isChanged = true
            }
        }
        if (isChanged) {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckableViewHolder {
        // Type 1 comes from getItemViewType for position 0 only.
        val isRadio = viewType == 1
        val button = createButton(parent, isRadio)
        val holder = CheckableViewHolder(button, isRadio)
        // The checked listener keeps the model in step with the button, while the click listener
        // runs after the button has toggled and applies the rules that span items.
        button.setOnCheckedChangeListener(IssuerCheckedListener(this, holder))
        button.setOnClickListener(ItemClickListener(this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: CheckableViewHolder, position: Int) {
        holder.button.setText(issuers[position].count)
        // Setting isChecked fires IssuerCheckedListener when the state differs, which writes the
        // same value back into the item.
        holder.button.isChecked = issuers[position].selected
    }

    override fun getItemViewType(position: Int): Int {
        // Every other position uses the default type 0 and gets a CheckBox.
        if (position == 0) {
            return 1
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return if (selectedIndex < 0) issuers.size else selectedIndex
    }

    /**
     * Receives a checkbox's new state. Checking one deselects position 0, while unchecking one
     * reselects position 0 only when no item from index 1 on is still selected; e.g. unchecking
     * the last checked issuer turns the first item back on.
     */
    internal fun setAllChecked(isChecked: Boolean) {
        if (isChecked) {
            setAllItemChecked(false)
            return
        }
        for (i in 1 until issuers.size) {
            if (issuers[i].selected) {
                return
            }
        }
        setAllItemChecked(true)
    }

    private fun setAllItemChecked(checked: Boolean) {
        // The guard uses itemCount, not issuers.size, so a cap of 0 set through selectedIndex
        // leaves the first item untouched.
        if (itemCount > 0 && issuers[0].updateSelected(checked)) {
            notifyItemChanged(0)
        }
    }

    private fun createButton(parent: ViewGroup, isRadio: Boolean): CompoundButton {
        val context = parent.context
        val button = if (isRadio) RadioButton(context) else CheckBox(context)
        val height = context.resources.getDimensionPixelSize(R.dimen.market_warrants_radio_button_height)
        val layoutParams: RecyclerView.LayoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height)
        layoutParams.rightMargin = DensityUtil.dpToPx(5f)
        layoutParams.bottomMargin = DensityUtil.dpToPx(6f)
        button.layoutParams = layoutParams
        button.setBackgroundResource(R.drawable.bg_warrants_filter)
        // Without the check mark, the background drawable and text colour are the only signs of
        // the checked state.
        button.buttonDrawable = null
        button.gravity = Gravity.CENTER
        button.setTextColor(ContextCompat.getColor(context, R.color.checkbox_text))
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        return button
    }

    companion object {

        private fun createDefaultIssuers(): List<FilterItem> {
            val items = ArrayList<FilterItem>()
            // This entry must stay first: it becomes the radio item, starts selected, and its
            // empty filterName keeps it out of selectedIssuers.
            items.add(FilterItem("", R.string.all, true))
            items.add(FilterItem("法兴", R.string.issuer_faxing))
            items.add(FilterItem("法巴", R.string.issuer_faba))
            items.add(FilterItem("瑞信", R.string.issuer_ruixin))
            items.add(FilterItem("花旗", R.string.issuer_huaqi))
            items.add(FilterItem("东亚", R.string.issuer_dongya))
            items.add(FilterItem("高盛", R.string.issuer_gaosheng))
            items.add(FilterItem("汇丰", R.string.issuer_huifeng))
            items.add(FilterItem("摩通", R.string.issuer_motong))
            items.add(FilterItem("麦银", R.string.issuer_maiyin))
            items.add(FilterItem("渣打", R.string.issuer_zhada))
            items.add(FilterItem("瑞银", R.string.issuer_ruiyin))
            items.add(FilterItem("中银", R.string.issuer_zhongyin))
            items.add(FilterItem("德银", R.string.issuer_deyin))
            items.add(FilterItem("大和", R.string.issuer_dahe))
            items.add(FilterItem("美林", R.string.issuer_meilin))
            items.add(FilterItem("野村", R.string.issuer_yecun))
            items.add(FilterItem("荷合", R.string.issuer_hehe))
            items.add(FilterItem("苏皇", R.string.issuer_suhuang))
            items.add(FilterItem("巴克莱", R.string.issuer_bakelai))
            items.add(FilterItem("海通", R.string.issuer_haitong))
            return items
        }
    }
}
