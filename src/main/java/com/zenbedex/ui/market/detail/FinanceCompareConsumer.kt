/*
 * Rx consumer that draws finance comparison data on the host frame. It fills the unit, report and
 * histogram titles and updates the grid titles. It then either shows the empty result or clears
 * the rich text and sets the chart data.
 */
package com.zenbedex.ui.market.detail

import android.text.TextUtils
import com.zenbedex.ui.market.viewmodel.FinanceCompareData
import io.reactivex.functions.Consumer

internal class FinanceCompareConsumer(private val host: FinanceHKFrame) : Consumer<FinanceCompareData> {

    override fun accept(data: FinanceCompareData) {
        // An empty name gives a blank title rather than an empty pair of brackets.
        host.unitTitleView.text = if (TextUtils.isEmpty(data.name)) {
            ""
        } else {
            String.format("(%s)", data.name)
        }
        host.reportTitleView.text = data.unit

        val titles = data.labels
        host.gridAdapter.updateTitles(titles)
        host.histogramView.text = host.formatTitle(data.entity.unit)

        // The empty state is shown only when both lists are empty; either list alone is enough to
        // draw the graph.
        if (data.entity.closePriceList.isEmpty() && data.entity.pointList.isEmpty()) {
            host.showEmptyResult()
        } else {
            host.richLayout.removeText()

            host.financeGraph.setData(data.entity, true)
        }
    }

}
