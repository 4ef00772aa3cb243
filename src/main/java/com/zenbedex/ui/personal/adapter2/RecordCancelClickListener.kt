/*
 * On click, passes the bound record to that record's own onCancelAction, so the callback receives
 * the record it belongs to.
 */
package com.zenbedex.ui.personal.adapter2

import android.view.View
import com.zenbedex.ui.personal.viewmodel.StreamingService

class RecordCancelClickListener(private val item: StreamingService) : View.OnClickListener {

    override fun onClick(v: View) {
        item.onCancelAction.invoke(item)
    }
}
