/*
 * Routes any view click to dismissIfCancelable, so the dialog decides whether it may close.
 */
package com.zenbedex.widget.keyboard

import android.view.View

/**
 * 点击时执行对话框的关闭处理
 */
internal class DismissClickListener(private val dialog: BaseKeyboardDialog<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissIfCancelable()
    }
}
