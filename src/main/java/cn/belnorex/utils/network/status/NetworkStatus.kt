/*
 * Process-wide holder of the UI style and the URLs to check, plus helpers that turn DeviceUtil
 * codes into network type labels. Callers set the URL list with setDnsCheckUrls before calling
 * resolveDns, which resolves whatever list is current through DnsResolver.
 */
package cn.belnorex.utils.network.status

import android.content.Context
import cn.belnorex.utils.network.R
import cn.belnorex.utils.network.dns.DnsResolver
import cn.belnorex.utils.network.dns.ResolveListener
import cn.belnorex.utils.network.ui.UiStyle
import cn.belnorex.utils.support.DeviceUtil

/**
 * description: 网络状态获取对象
 *
 */
object NetworkStatus {

    private var uiStyle: UiStyle = UiStyle.Builder().build()

    private val dnsCheckUrls = mutableListOf<String>()

    /**
     * 返回UiStyle配置
     */
    fun getUiStyle(): UiStyle {
        return uiStyle
    }

    /**
     * 返回当前网络类型 '2g' 3g 4g wifi
     */
    fun getNetworkType(context: Context): String {
        var type = ""
        // A state of 1 gives "wifi" and 0 defers to getMobileType; any other value, including -1,
        // gives the localized unknown label.
        when (DeviceUtil.getNetworkState(context)) {
            -1 -> type = context.getString(R.string.network_unknown)
            1 -> type = "wifi"
            0 -> type = getMobileType(context)
            else -> type = context.getString(R.string.network_unknown)
        }
        return type
    }

    fun setDnsCheckUrls(dnsCheckUrlList: List<String>) {
        // Replaces the list rather than appending to it, and copies the caller's entries so later
        // changes to that list do not leak in.
        dnsCheckUrls.clear()
        dnsCheckUrls.addAll(dnsCheckUrlList)
    }

    /**
     * 开始解析dns的域名
     */
    fun resolveDns(resolveListener: ResolveListener) {
        DnsResolver.resolveAll(dnsCheckUrls, resolveListener)
    }

    /**
     * 查询移动设备的网络类型
     */
    fun getMobileType(context: Context): String {
        var mobileType = ""

        // For example, a class of 2 yields "4G", and any value outside 0 to 2 gives the unknown
        // label.
        when (DeviceUtil.getMobileNetworkClass(context)) {
            0 -> mobileType = "2G"
            1 -> mobileType = "3G"
            2 -> mobileType = "4G"
            -1 -> mobileType = context.getString(R.string.network_unknown)
            else -> mobileType = context.getString(R.string.network_unknown)
        }

        return mobileType
    }
}
