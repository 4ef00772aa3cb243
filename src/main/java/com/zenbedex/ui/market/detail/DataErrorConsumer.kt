/*
 * Handles a failed compare-rank request: shows the error message, removes the loading dot and lets
 * the placeholder switcher show the error over the list.
 */
package com.zenbedex.ui.market.detail

import com.zenbedex.helper.ErrorMessageHelper

import io.reactivex.functions.Consumer

internal class DataErrorConsumer(private val page: CompareProgressPage) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ErrorMessageHelper.showThrowableError(e)
        page.contentLayout.removeDot()
        page.loadingHelper.showError(page.listView, page.loaded)
    }
}
