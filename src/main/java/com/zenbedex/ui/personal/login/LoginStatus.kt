/*
 * Lists the login process states that LoginStatusEvent carries and LoginStatusConsumer dispatches
 * on.
 */
package com.zenbedex.ui.personal.login

enum class LoginStatus {
    LOGIN_FINISH,
    LOGIN_CANCEL,
    START_2FA,
    BIOMETRICS_2FA_FINISH
}
