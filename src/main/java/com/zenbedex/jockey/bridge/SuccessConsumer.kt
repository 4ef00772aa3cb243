/*
 * Serializes each successful BridgeResponse to JSON and passes it unchanged to the caller's
 * ResultCallback.
 */
package com.zenbedex.jockey.bridge

import cn.belnorex.biometrics.json.JsonUtils
import com.zenbedex.jockey.library.ResultCallback
import com.zenbedex.jockey.response.BridgeResponse
import io.reactivex.functions.Consumer

/**
 * 成功响应处理类
 */
internal class SuccessConsumer(val listener: ResultCallback) :
    Consumer<BridgeResponse> {
    override fun accept(t: BridgeResponse) {
        listener.onResult(JsonUtils.toJson(t))
    }
}
