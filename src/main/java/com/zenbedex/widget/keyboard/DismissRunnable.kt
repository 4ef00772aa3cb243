/*
 * Wraps dismissIfCancelable as a Runnable, so the dialog can close itself when the task runs.
 */
package com.zenbedex.widget.keyboard

/**
 * 执行对话框关闭处理的 Runnable
 */
internal class DismissRunnable(private val dialog: BaseKeyboardDialog<*>) : Runnable {
    override fun run() {
        dialog.dismissIfCancelable()
    }
}
