/*
 * Gives empty onCancel and onFinish defaults so callers override only the ones they need.
 */
package com.zenbedex.ui.personal.login

open class LoginResultAdapter : LoginResultListener {
    open fun onCancel() {

    }

    open fun onFinish() {

    }
}
