/*
 * Confirms a completed settlement account binding, with the screen titled by currencyName from the
 * route extra. Gestures are disabled, and listeners sit on the title's left button and the done
 * button. System back leads on to AccountDetailActivity.
 */
package com.zenbedex.ui.personal.assets

import android.content.Context
import android.content.Intent
import android.widget.TextView
import cn.belnorex.route.api.RouteManager
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.widget.GuideTitle

class BindSettlementAccountSuccessActivity : BaseActivity() {

    @JvmField
    var currencyName = ""

    override fun initViews() {
        RouteManager.autoValue(this)
        setContentView(R.layout.activity_bind_settlement_account_success)
        setGestureEnabled(false)
        findViewById<GuideTitle>(R.id.gt_bind_settlement_account_successs).setCenterTitle(
                getString(R.string.bind_settlement_account, currencyName))
        findViewById<GuideTitle>(R.id.gt_bind_settlement_account_successs).setOnLeftClickListener(BackClickListener(this))
        findViewById<TextView>(R.id.tv_completed).setOnClickListener(DoneClickListener(this))
    }

    internal fun openAccountDetail() {
        //返回到账详情
        Intent(this, AccountDetailActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
            // AccountDetailActivity and delivers this intent to that instance instead of creating
            // a new one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(this)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        openAccountDetail()
    }

    companion object {

        /**
         * Pass the name shown in the title; it arrives as the currencyName extra.
         */
        fun start(context: Context, currencyName: String) {
            val request = RouteManager.route("bindSettlementAccountSuccess")
            request.withString("currencyName", currencyName)
            request.go(context)
        }
    }
}
