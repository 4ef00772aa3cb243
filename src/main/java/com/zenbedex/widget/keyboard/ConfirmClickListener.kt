/*
 * Forwards a click to the dialog's refreshContent unless ClickThrottle.isLongTap() reports true,
 * in which case the click is dropped.
 */
package com.zenbedex.widget.keyboard

import android.view.View
import com.zenbedex.util.ClickThrottle

/**
 * 点击监听（带防抖）
 */
internal class ConfirmClickListener(private val dialog: BaseKeyboardDialog<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickThrottle.isLongTap()) return
        dialog.refreshContent()
    }
}
