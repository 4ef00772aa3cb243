/*
 * Rx Consumer that reruns the activity's search with each emitted text, converted to a String.
 */
package com.zenbedex.ui.market.warrants

import io.reactivex.functions.Consumer

class SearchTextConsumer(private val activity: WarrantsSearchActivity) : Consumer<CharSequence> {
    override fun accept(ct: CharSequence) {
        activity.refreshSearch(ct.toString())
    }
}
