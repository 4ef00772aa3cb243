/*
 * Click handler that runs the item's primaryButton action with the stored context. When
 * primaryButton is null, the tap does nothing.
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.view.View
import com.zenbedex.ui.market.viewmodel.ActionItem

internal class PrimaryActionClickListener(private val item: ActionItem, private val context: Context) :
    View.OnClickListener {
    override fun onClick(view: View) {
        item.primaryButton?.accept(context)
    }
}
