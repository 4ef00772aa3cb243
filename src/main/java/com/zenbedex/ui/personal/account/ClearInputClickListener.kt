/*
 * Empties the verify-code input on click; the field's text watcher then sees the empty text and
 * disables the confirm button.
 */
package com.zenbedex.ui.personal.account

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.zenbedex.R

// 点击清空按钮响应
internal class ClearInputClickListener(val activity: LoginVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<AppCompatEditText>(R.id.sket_login_verify_value).text?.clear()
    }
}
