/*
 * Passes the toggle's checked state straight to the fragment's setPasswordVisible on every change.
 */
package com.zenbedex.ui.personal.account

import android.widget.CompoundButton

internal class PasswordVisibilityListener(
    private val fragment: PhoneEmailLoginFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.setPasswordVisible(isChecked)
    }
}
