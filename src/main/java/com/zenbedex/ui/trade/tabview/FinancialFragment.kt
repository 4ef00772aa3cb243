/*
 * Holds the adapter and helper that this tab's list, error and reset handlers share.
 */
package com.zenbedex.ui.trade.tabview

import android.view.View
import com.zenbedex.helper.UnsupportedStub
import com.zenbedex.ui.frame.BaseFrame
import me.drakeet.multitype.MultiTypeAdapter

class FinancialFragment protected constructor(view: View) : BaseFrame(view) {
    internal lateinit var mAdapter: MultiTypeAdapter
    internal lateinit var mHelper: UnsupportedStub

    /**
     * mHelper is lateinit, so this throws if it was never assigned.
     */
    internal fun releaseHelper() {
        mHelper.execute()
    }
}
