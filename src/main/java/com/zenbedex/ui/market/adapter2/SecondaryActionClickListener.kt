/*
 * Click handler that runs the item's secondaryButton action with the stored context. When
 * secondaryButton is null, the tap does nothing.
 */
package com.zenbedex.ui.market.adapter2

import android.content.Context
import android.view.View
import com.zenbedex.ui.market.viewmodel.ActionItem

internal class SecondaryActionClickListener(
    private val item: ActionItem, private val context: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        item.secondaryButton?.accept(context)
    }
}
