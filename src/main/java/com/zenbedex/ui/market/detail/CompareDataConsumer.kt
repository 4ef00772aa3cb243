/*
 * Rx consumer that passes the items of each emitted security list section to the host frame's
 * progress adapter.
 */
package com.zenbedex.ui.market.detail

import com.zenbedex.ui.market.viewmodel.SecurityListSection
import io.reactivex.functions.Consumer

internal class CompareDataConsumer(private val host: FinanceHKFrame) : Consumer<SecurityListSection> {

    override fun accept(listSection: SecurityListSection) {
        host.progressAdapter.setItems(listSection.items)
    }

}
