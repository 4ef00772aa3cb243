/*
 * RxJava consumer that finishes the given LoginRegisterActivity through its static finishActivity
 * when a LoginStatusEvent reports LOGIN_FINISH; it ignores every other status.
 */
package com.zenbedex.ui.personal.account

import com.zenbedex.ui.personal.login.LoginStatus
import com.zenbedex.ui.personal.login.LoginStatusEvent
import io.reactivex.functions.Consumer

internal class LoginFinishConsumer(private val activity: LoginRegisterActivity) : Consumer<LoginStatusEvent> {
    override fun accept(event: LoginStatusEvent) {
        if (event.loginVerifyStatus == LoginStatus.LOGIN_FINISH) {
            LoginRegisterActivity.finishActivity(activity)
        }
    }
}
