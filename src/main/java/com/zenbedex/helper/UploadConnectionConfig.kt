/*
 * Configures the log upload connection. It sets a 3000 ms connect timeout, the zip content type,
 * the uin as the cookie, and device and product headers built from the task's context and channel.
 * It also enables input and output and turns caching off.
 */
package com.zenbedex.helper

import com.zenbedex.reportlibrary.util.DeviceInfoUtils
import com.zenbedex.reportlibrary.util.SimpleHttpUtils
import java.net.URLConnection

/**
 * 用以配置日志上传请求的连接配置。
 */
internal class UploadConnectionConfig(private val task: LogUploadTask) : SimpleHttpUtils.ConnectionConfig {
    override fun setURLConnection(urlConnection: URLConnection) {
        urlConnection.connectTimeout = 3000 // 超时时间
        urlConnection.setRequestProperty("Content-Type", "application/zip")
        urlConnection.setRequestProperty("accept", "*/*")
        urlConnection.setRequestProperty("connection", "Keep-Alive") // 维持长连接
        urlConnection.setRequestProperty("cookie", "" + task.uin)
        val deviceInfo = SimpleHttpUtils.getDeviceInfo(task.appContext, task.channel)
        urlConnection.setRequestProperty("X-device", deviceInfo)
        val product = "product=yfficbca||" +
                "version=${DeviceInfoUtils.getVersionName(task.appContext)}"
        urlConnection.setRequestProperty("X-product", product)
        // doOutput must be set before connecting so that the zip body can be written.
        urlConnection.doOutput = true // 需要输出
        urlConnection.doInput = true // 需要输入
        urlConnection.useCaches = false // 不允许缓存
    }
}
