/*
 * Runs the compare page's loadData again when the retry placeholder is tapped.
 */
package com.zenbedex.ui.market.detail

import android.view.View

internal class RetryClickListener(private val page: CompareProgressPage) : View.OnClickListener {
    override fun onClick(v: View?) {
        page.loadData()
    }
}
