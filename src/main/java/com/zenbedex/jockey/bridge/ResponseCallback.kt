/*
 * Feeds an enqueued OkHttp call's outcome into the Single from JockeyBridge.RequestSingle.
 * Transport failures become errors. Every received response, whatever its status code, succeeds
 * with code 0, the original request id and the raw response text.
 */
package com.zenbedex.jockey.bridge

import com.zenbedex.jockey.response.BridgeResponse
import io.reactivex.SingleEmitter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * [JockeyBridge.RequestSingle] 响应回调
 **/
internal class ResponseCallback(val source: JockeyBridge.RequestSingle, val emitter: SingleEmitter<BridgeResponse>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        emitter.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        val sb = StringBuilder()

        try {
            // Produces text such as "http/1.1 200 OK", then the headers, a blank line and the
            // body.
            sb.append(response.protocol()).append(" ").append(response.code()).append(" ").append(response.message())
                .append(System.lineSeparator()).append(response.headers().toString()).append(System.lineSeparator())
                .append(System.lineSeparator()).append(
                    response.body()?.string() ?: ""
                )
        } catch (e: IOException) {
            emitter.onError(e)
            return
        }

        emitter.onSuccess(
            BridgeResponse(
                source.request.id,
                0,
                "",
                sb.toString()
            )
        )
    }
}
