/*
 * Binds one warrant into a row made of a name, a code and a delay icon from the layout, plus a
 * horizontally scrollable strip of 17 value columns built in code. The columns are created once
 * when the holder is constructed, with widths from WarrantsSortHelper. onBindData fills them from
 * a WarrantsModel and shows a placeholder for sentinel values. The strip is itemScrollView, which
 * WarrantsAdapter and its listeners keep aligned with the list header, and a tap on the row opens
 * the warrant through WarrantsItemClickListener.
 */
package com.zenbedex.ui.market.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.http.helper.ValueOverride
import com.zenbedex.http.model.market.DelayModel
import com.zenbedex.http.model.market.WarrantsModel
import com.zenbedex.middleware.util.NumberFormatter
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.market.warrants.WarrantsSortHelper
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView
import com.zenbedex.widget.list.BindableViewHolder
import cn.belnorex.utils.StringUtils

class WarrantsViewHolder(parent: ViewGroup) : BindableViewHolder<DelayModel>(LayoutInflater.from(parent.context).inflate(R.layout.item_market_warrants, parent, false)) {

    private val tvStockName: TextView = itemView.findViewById(R.id.tv_stock_name)
    private val tvStockCode: TextView = itemView.findViewById(R.id.tv_stock_code)
    private val delayIcon: View = itemView.findViewById(R.id.delayIcon)
    val itemScrollView: LinkageHorizontalScrollView = itemView.findViewById(R.id.item_scroll_view)
    private val itemContainer: LinearLayout = itemView.findViewById(R.id.item_container)
    /**
     * Property initializers run in declaration order, and each one appends a TextView, so this
     * order is the left-to-right column order; each width comes from WarrantsSortHelper by the
     * same index, 0 through 16.
     */
    private val price: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(0))
    private val changeRatio: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(1))
    private val indexAmount: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(2))
    private val changeValue: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(3))
    private val premium: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(4))
    private val maturityDay: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(5))
    private val rightPrice: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(6))
    private val outstandingRatio: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(7))
    private val itmStatus: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(8))
    private val impliedVolatility: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(9))
    private val effectiveLeverage: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(10))
    private val reclaimPrice: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(11))
    private val reclaimPriceDiffer: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(12))
    private val leverageRatio: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(13))
    private val exchangeRatio: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(14))
    private val delta: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(15))
    private val breakEvenPoint: TextView = createColumnView(itemContainer, WarrantsSortHelper.getColumnWidth(16))

    init {
        // Set once per holder; the listener reads the holder's data when clicked, so it follows
        // each rebind.
        itemView.setOnClickListener(WarrantsItemClickListener(this))
    }

    override fun onBindData(data: DelayModel, position: Int) {
        // Data that is not a WarrantsModel leaves every view unchanged.
        val model = data as? WarrantsModel
        if (model != null) {
            tvStockName.text = ValueOverride.valueOrOverride(model.stockName, model.stockNameEnglish)
            // Drops the first two characters of symbol, the same split used when the row is
            // clicked.
            tvStockCode.text = StringUtils.substringFrom(model.symbol, 2, "")
            // This is set on every bind so that a reused holder does not keep the previous row's
            // icon.
            delayIcon.visibility = if (model.isDelay) View.VISIBLE else View.GONE
            // indexAmount goes through formatLargeDouble, unlike the other numeric columns, which
            // use formatWithPattern.
            indexAmount.text = NumberFormatter.formatLargeDouble(model.indexAmount)
            maturityDay.text = model.maturityDay
            // 现价
            bindValue(price, model.currentPrice, false, 3)
            // 涨跌幅, 按涨跌着色
            bindValue(changeRatio, model.changeRatio, true, 7)
            // 涨跌额
            bindValue(changeValue, model.changeValue, false, 3)
            // 溢价率
            bindValue(premium, model.premium, false, 6, -100.0)
            // Sentinels differ by column: premium and effective leverage treat -100.0 as no value,
            // and the others from here on treat -1.0 that way. Price, change ratio and change
            // value have no sentinel, so their values are always formatted.
            bindValue(rightPrice, model.rightPrice, false, 3, -1.0)
            // 隐含波幅
            bindValue(impliedVolatility, model.impliedVolatility, false, 3, -1.0)
            // delta
            bindValue(delta, model.delta, false, 3, -1.0)
            // 实际杠杆
            bindValue(effectiveLeverage, model.effectiveLever, false, 2, -100.0)
            // 杠杆比率
            bindValue(leverageRatio, model.leverageRatio, false, 2, -1.0)
            // 换股比率
            bindValue(exchangeRatio, model.exchangeRatio, false, 2, -1.0)
            // 街货量比率
            bindValue(outstandingRatio, model.outstandingRatio, false, 6, -1.0)
            // 打和点
            bindValue(breakEvenPoint, model.breakEvenPoint, false, 3, -1.0)
            // 回收价
            bindValue(reclaimPrice, model.reclaimPrice, false, 3, -1.0)
            // 回收价差
            bindValue(reclaimPriceDiffer, model.reclaimPriceDiffer, false, 7, -1.0)
            // 价内/价外, 数值后追加价内或价外
            var itm = NumberFormatter.formatWithPattern(6, model.itmValue, "--")
            // Only itmType 1 or 2 appends a suffix; any other type shows the formatted itmValue
            // alone.
            when (model.itmType) {
                1 -> {
                    itm += BaseApplication.getStringRes(R.string.itm_in)
                }
                2 -> {
                    itm += BaseApplication.getStringRes(R.string.itm_out)
                }
            }
            itmStatus.text = itm
        }
    }

    /**
     * Appends a right-aligned white TextView of the given width to layout, so calls must follow
     * the header's column order.
     */
    private fun createColumnView(layout: LinearLayout, width: Int): TextView {
        val context = layout.context
        val columnView = TextView(context)
        columnView.gravity = Gravity.END
        columnView.setTextColor(BaseApplication.getColorRes(R.color.white))
        columnView.textSize = 14f
        layout.addView(columnView, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        return columnView
    }

    /**
     * Writes placeHolder, or -- when it is null, whenever value equals ignore, and otherwise the
     * value formatted with stripZero. For example, premium -100.0 shows --, while 12.5 is
     * formatted with stripZero 6.
     */
    private fun bindValue(view: TextView, value: Double, isColor: Boolean, stripZero: Int, ignore: Double? = null, placeHolder: String? = null) {
        if (ignore != null && value == ignore) {
            view.text = placeHolder ?: "--"
        } else {
            if (isColor) {
                // The colour follows the sign through compareTo(0.0). Only changeRatio uses this,
                // and because it has no ignore sentinel it is recoloured on every bind, which
                // reused holders need.
                view.setTextColor(AppConfigManager.getInstance().getTextColor(value.compareTo(0.0)))
            }
            view.text = NumberFormatter.formatWithPattern(stripZero, value, "--")
        }
    }

    companion object
}
