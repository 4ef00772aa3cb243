/*
 * Confirm click handler: it checks the agreement rule, shows the loading overlay, then submits the
 * entered code through the delegate. LoginFinishAction hides the overlay and LoginErrorConsumer
 * reports failures.
 */
package com.zenbedex.ui.personal.account

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatEditText
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R

// 点击确认按钮响应
internal class VerifyConfirmClickListener(val activity: LoginVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideKeyboard()
        activity.findViewById<AppCompatEditText>(R.id.sket_login_verify_value).clearFocus()
        // The checkbox is enforced only when the delegate showed the agreement; an unticked box
        // stops here, before any request or overlay.
        if (LoginVerifyActivity.isAgreementChecked(activity) && !activity.findViewById<CheckBox>(R.id.cb_biometrics_protocol_status).isChecked) {
            activity.showSnackbar(activity.getString(com.zenbedex.R.string.please_agree_service_terms_and_conditions))
            return
        }

        activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_login_loading).showLoading()

        // The raw text is sent with its spaces; VerifyInputWatcher strips spaces only for its
        // emptiness check.
        activity.addDisposables2(
            LoginVerifyActivity.getVerifyDelegate(activity).verifySmsCode(
                activity.findViewById<AppCompatEditText>(R.id.sket_login_verify_value).text.toString()
            )
                .doFinally(LoginFinishAction(this))
                .subscribe(LoginErrorConsumer(this))
        )
    }
}
