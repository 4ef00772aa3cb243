/*
 * Runnable that focuses the given field and then opens its keyboard.
 */
package com.zenbedex.ui.personal.account

import com.quametor.safeEditText

internal class FocusInputRunnable(
    private val editText: safeEditText
) : Runnable {
    override fun run() {
        editText.requestFocus()
        editText.showKeyboard()
    }
}
