/*
 * Handles a successful compare-rank result: marks the page as loaded, restores its content and
 * either shows the empty message or fills the header and adapter.
 */
package com.zenbedex.ui.market.detail

import com.zenbedex.ui.market.viewmodel.SecurityListSection

import io.reactivex.functions.Consumer

internal class DataSuccessConsumer(private val page: CompareProgressPage) : Consumer<SecurityListSection> {
    override fun accept(section: SecurityListSection) {
        page.loaded = true
        page.loadingHelper.restoreContent()
        page.contentLayout.removeDot()
        // With an empty item list, the header text and the adapter's old items are left unchanged.
        if (section.items.isEmpty()) {
            page.showEmptyMessage()
        } else {
            page.contentLayout.removeText()
            page.headerView.text = section.title
            page.adapter.setItems(section.items)
        }
    }
}
