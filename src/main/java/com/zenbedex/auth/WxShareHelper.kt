package com.zenbedex.auth

import android.content.Context
import android.graphics.Bitmap

import cn.belnorex.utils.bitmap.BitmapUtils

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信分享工具类
 */
class WxShareHelper private constructor() {

    companion object {
        @JvmField
        val instance = WxShareHelper()
    }

    private var api: IWXAPI? = null

    /**
     * Creates the WeChat API for appId and registers the app with WeChat when an id is given. The start
     * calls it once; until then nothing is shared and isInstalled reports false.
     */
    fun init(context: Context, appId: String?) {
        api = WXAPIFactory.createWXAPI(context.applicationContext, appId, true).also { if (appId != null) it.registerApp(appId) }
    }

    /**
     * 分享Bitmap
     */
    fun shareImage(bitmap: Bitmap, isTimeLine: Boolean): Boolean {
        val media = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = media
        // Fixed 200x200 thumbnail, so a non-square source is stretched.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true)
        // createScaledBitmap returns the source itself when it already has the target size
        if (thumbBmp !== bitmap) {
            // From here the caller's bitmap must not be used again.
            bitmap.recycle()
        }
        msg.thumbData = BitmapUtils.compressToBytes(32f, 100, thumbBmp, Bitmap.CompressFormat.JPEG)
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction ID.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        return sendRequest(req, isTimeLine)
    }

    /**
     * Sends nothing and returns false while api is null.
     */
    fun sendRequest(req: SendMessageToWX.Req, isTimeLine: Boolean): Boolean {
        return if (api != null) {
            req.scene = if (isTimeLine) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            api!!.sendReq(req)
        } else false
    }

    fun handleIntent(intent: android.content.Intent, handler: com.tencent.mm.opensdk.openapi.IWXAPIEventHandler): Boolean = api?.handleIntent(intent, handler) ?: false

    /**
     * Reports false while api is null, whether or not WeChat is installed.
     */
    fun isInstalled(): Boolean {
        return if (api != null) {
            api!!.isWXAppInstalled
        } else false
    }

}
