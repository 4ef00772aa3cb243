/*
 * RxJava consumer that finishes the given LoginVerifyActivity through its static finishActivity
 * when a LoginStatusEvent reports LOGIN_FINISH or BIOMETRICS_2FA_FINISH; any other status leaves
 * the activity open.
 */
package com.zenbedex.ui.personal.account

import com.zenbedex.ui.personal.login.LoginStatus
import com.zenbedex.ui.personal.login.LoginStatusEvent
import io.reactivex.functions.Consumer

internal class LoginVerifyFinishConsumer(private val activity: LoginVerifyActivity) : Consumer<LoginStatusEvent> {
    override fun accept(event: LoginStatusEvent) {
        if (event.loginVerifyStatus == LoginStatus.LOGIN_FINISH || event.loginVerifyStatus == LoginStatus.BIOMETRICS_2FA_FINISH) {
            LoginVerifyActivity.finishActivity(activity)
        }
    }
}
