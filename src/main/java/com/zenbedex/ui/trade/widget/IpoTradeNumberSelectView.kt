/*
 * Shows one chosen number as text in a tappable row, picked from the list given to
 * setTradeNumbers. A tap opens a non-cyclic WheelPickerDialog over that list. The picked entry is
 * written into the text and reported to the listener together with its index. While the list is
 * empty, taps do nothing and the view is dimmed. The picker title is read when the dialog is
 * built, so setIndicatorTypePickerTitle must run before the tap to take effect.
 */
package com.zenbedex.ui.trade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.widget.picker.WheelPickerDialog

class IpoTradeNumberSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Because the parent passed to inflate is this view, the call attaches the layout and returns
     * this view itself, so the click listener in init covers the whole widget.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.view_ipo_trade_range_select, this)
    private val selectText: TextView = rootView.findViewById(R.id.tv_ipo_trade_number_select)
    private var listener: NumberSelectListener? = null
    private val tradeNumbers: MutableList<String> = mutableListOf()

    private var pickerTitle: String = ""


    interface NumberSelectListener {
        fun onSelect(numberStr: String, index: Int)
    }

    init {
        rootView.setOnClickListener {
            if (isNumbersEmpty) {
                return@setOnClickListener
            }

            showPicker()
        }
    }

    val isNumbersEmpty: Boolean
        get() = tradeNumbers.isEmpty()

    fun showPicker() {
        WheelPickerDialog(
            context, tradeNumbers.toTypedArray(), pickerTitle
        ) { selectNumber(it.toInt()) }.apply {
            setCyclic(false)
        }.showAt(0)
    }

    fun setHintText(hintText: String) {
        selectText.hint = hintText
    }

    fun setIndicatorTypePickerTitle(title: String) {
        pickerTitle = title
    }

    fun setOnSelectListener(listener: NumberSelectListener) {
        this.listener = listener
    }

    fun setSelectText(selectText: String) {
        this.selectText.text = selectText
    }

    /**
     * addAll copies the entries, so later changes to the caller's list are not seen here.
     */
    fun setTradeNumbers(tradeNumberModelList: List<String>) {
        tradeNumbers.clear()
        tradeNumbers.addAll(tradeNumberModelList)

        // Alpha is recomputed on every call, so passing an empty list later dims the view again
        // (for example, 0.3 after a load that returned nothing).
        alpha = if (isNumbersEmpty) 0.3f else 1f
    }

    private fun selectNumber(index: Int) {
        val selectNumberModel = tradeNumbers[index]
        setSelectText(selectNumberModel)
        listener?.onSelect(selectNumberModel, index)
    }
}
