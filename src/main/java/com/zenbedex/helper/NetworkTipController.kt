/*
 * Shows or hides a PopTipLayout for network loss, starting from the current connectivity, and
 * sends taps to the network diagnosis activity. The hidden flag mirrors the layout's visibility,
 * so repeated setHidden calls with the same value do nothing.
 */
package com.zenbedex.helper

import android.content.Context
import android.content.Intent
import android.view.View
import cn.belnorex.utils.network.status.NetworkStatus
import cn.belnorex.utils.network.ui.PopTipLayout
import cn.belnorex.utils.support.DeviceUtil
import com.zenbedex.middleware.http.config.AppUrlManager
import com.zenbedex.ui.dns.AppNetworkTipActivity

/**
 * <p>对网络断开时显示的 [PopTipLayout] 的控制器。
 */
class NetworkTipController(private val tipLayout: PopTipLayout) {
    /**
     * 当前的隐藏状态。
     */
    private var hidden: Boolean

    init {
        // If a network is available the tip starts hidden; if not, it starts visible.
        this.hidden = DeviceUtil.isNetworkAvailable(tipLayout.context)
        tipLayout.setOnClickListener(NetworkTipClickListener)
        updateVisibility(this.hidden)
    }

    /**
     * 根据是否隐藏更新显示状态。
     */
    private fun updateVisibility(hide: Boolean) {
        tipLayout.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * 更新是否隐藏的状态。
     */
    fun setHidden(value: Boolean) {
        // Skips redundant updates, so calling setHidden(true) twice changes visibility only once.
        if (hidden == value) {
            return
        }
        updateVisibility(value)
        this.hidden = value
    }

    companion object {
        /**
         * 手动弹出诊断页的接口
         */
        @JvmStatic
        fun startNetworkTipActivity(context: Context) {
            // The DNS check URLs are set from AppUrlManager before every launch of the diagnosis
            // activity.
            NetworkStatus.setDnsCheckUrls(AppUrlManager.getInstance().allUrls)
            context.startActivity(Intent(context, AppNetworkTipActivity::class.java))
        }
    }
}
