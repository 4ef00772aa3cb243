/*
 * Shows one tab of the warrants list in a RecyclerView, keeping only the warrants whose type
 * matches the frame's type string. The adapter is tied to a shared header scroll view. updateData
 * stores the full list and draws it at once only while the adapter's scroll sync is on. Otherwise
 * it sets dirtyData, and onShow draws the list after it turns scroll sync on. refreshList filters
 * the stored list, adds a footer row, scrolls to the top and shows or hides the no-result view.
 */
package com.zenbedex.ui.market.warrants

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.http.model.market.DelayModel
import com.zenbedex.http.model.market.WarrantsModel
import com.zenbedex.ui.frame.BaseFrame
import com.zenbedex.ui.market.adapter.WarrantsAdapter
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView

class WarrantsFrame constructor(context: Context, headScrollView: LinkageHorizontalScrollView, private val type: String) :
    BaseFrame(context, R.layout.frame_market_warrants) {

    /**
     * True while dataList holds data that has not yet been drawn. It is cleared after each
     * refreshList that updateData or onShow runs.
     */
    private var dirtyData = false
    private val recyclerView: RecyclerView = findViewById(R.id.warrants_recycler_view)
    private val noResultLayout: View = findViewById(R.id.no_result_layout)
    private val adapter = WarrantsAdapter(headScrollView)
    private var dataList: List<DelayModel> = emptyList()

    init {
        recyclerView.adapter = adapter
    }

    private fun refreshList() {
        // Type strings map to warrantsType codes: put 2, call 1, bull 3, bear 4. Any other type
        // keeps every item, including entries that are not WarrantsModel. For example, type "call"
        // with items coded [1, 2, 1] leaves two rows.
        val list = when (type) {
            "put" -> (dataList.filter { it is WarrantsModel && it.warrantsType == 2 }).toMutableList()
            "call" -> (dataList.filter { it is WarrantsModel && it.warrantsType == 1 }).toMutableList()
            "bull" -> (dataList.filter { it is WarrantsModel && it.warrantsType == 3 }).toMutableList()
            "bear" -> (dataList.filter { it is WarrantsModel && it.warrantsType == 4 }).toMutableList()
            else -> dataList.toMutableList()
        }
        if (list.isNotEmpty()) {
            // Adds one DelayModel footer row that carries the last row's isDelay flag. An empty
            // result gets no footer, so the isEmpty check below still shows the no-result layout.
            list.add(DelayModel(list.last().isDelay))
        }
        adapter.setItems(list)
        recyclerView.layoutManager?.scrollToPosition(0)
        noResultLayout.visibility =  if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onShow() {
        LoggerFacade.debug("WarrantsFrame onResume type = $type, dirtyData = $dirtyData")
        super.onShow()

        // Scroll sync is turned on before the dirty check, so later updateData calls draw at once
        // instead of waiting for the next onShow.
        adapter.isScrollSyncEnabled = true

        if (dirtyData) {
            refreshList()
            dirtyData = false
        }
    }

    /**
     * When scroll sync is off the list is only stored and marked dirty. onShow draws it later.
     */
    fun updateData(newList: List<WarrantsModel>) {
        dataList = newList
        if (adapter.isScrollSyncEnabled) {
            refreshList()
            dirtyData = false
        } else {
            dirtyData = true
        }
    }
}
