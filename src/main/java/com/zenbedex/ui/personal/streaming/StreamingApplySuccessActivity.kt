/*
 * Final screen of a streaming application: it shows the effective time and sends the user back to
 * either the main screen or settings, depending on where the flow began. Both fields are filled
 * from the route extras by RouteManager.autoValue, which runs before the layout is set so the text
 * can use effectiveTime.
 */
package com.zenbedex.ui.personal.streaming

import android.content.Context
import android.content.Intent
import cn.belnorex.route.api.RouteManager
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.ui.FragmentMainActivity
import com.zenbedex.ui.personal.setting.SettingsActivity
import kotlinx.android.synthetic.main.activity_streaming_apply_success.*

class StreamingApplySuccessActivity : BaseActivity() {

    @JvmField
    var fromMineTab = true

    @JvmField
    var effectiveTime = ""

    override fun initViews() {
        RouteManager.autoValue(this)
        setContentView(R.layout.activity_streaming_apply_success)
        setGestureEnabled(false)
        tv_streaming_apply_effect_time.text = getString(R.string.effective_time, effectiveTime)
        gt_streaming_apply_success.setOnLeftClickListener(SuccessPrimaryClickListener(this))
        tv_streaming_apply_completed.setOnClickListener(SuccessSecondaryClickListener(this))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back first finishes this screen through the superclass, then opens the chosen target.
        openTarget(fromMineTab)
    }

    internal fun openTarget(fromMineTab: Boolean) {
        if (fromMineTab) {
            val intent = Intent(this, FragmentMainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task and
            // removes the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } else {
            val intent = Intent(this, SettingsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }

    companion object {

        fun start(context: Context, effectiveTime: String, fromMineTab: Boolean) {
            val builder = RouteManager.route("streamingApplySuccess")
            builder.withString("effectiveTime", effectiveTime)
            builder.withBoolean("isFromMineTab", fromMineTab)
            builder.go(context)
        }
    }

}
