/*
 * Text watcher that asks the fragment to refresh its view state after every edit; the two earlier
 * callbacks do nothing.
 */
package com.zenbedex.ui.personal.account

import android.text.Editable
import android.text.TextWatcher

class LoginInputTextWatcher(
    private val fragment: PhoneEmailLoginFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        fragment.updateViewState()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // no-op
    }
}
