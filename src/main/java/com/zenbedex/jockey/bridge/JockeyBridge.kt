/*
 * Turns a JSON request from a Jockey caller into an HTTP call and reports the outcome to a
 * ResultCallback as a serialized BridgeResponse. launch parses and validates the request, wraps it
 * in a BridgeRequest and subscribes to sendRequest. RequestSingle builds the OkHttp request and
 * enqueues it with ResponseCallback, which completes the Single. SuccessConsumer or ErrorConsumer
 * then hand the JSON to the listener. All requests share one lazily built NetworkClient, whose
 * SessionCookieProvider aligns the session, trade_session and uin cookies with the current login
 * for the app's own hosts. Response codes used here are 0 for success, 1 for timeout, 2 for a
 * launch failure and 3 for invalid parameters.
 */
package com.zenbedex.jockey.bridge

import cn.belnorex.biometrics.json.JsonUtils
import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.zenbedex.base.App
import com.zenbedex.jockey.JockeyConst
import com.zenbedex.jockey.library.ResultCallback
import com.zenbedex.jockey.request.BridgeRequest
import com.zenbedex.jockey.request.JsonRequest
import com.zenbedex.jockey.response.BridgeResponse
import com.zenbedex.middleware.http.config.AppUrlManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.seldanix.network.api.ClientInfo
import com.seldanix.network.api.NetworkClient
import com.seldanix.network.api.NetworkConfig
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.http.HttpMethod
import org.json.JSONObject

/**
 * Jockey 桥实现类
 **/
object JockeyBridge {

    /**
     * Built on first use and then reused for every bridge request, so all calls share this one
     * configuration.
     */
    private val channelInstance: NetworkClient by lazy {
        NetworkClient.NetworkClientBuilder().apply {
            setContext(App.getContext())
            setConfig(SessionCookieProvider())
            setLoggingEnabled(false)
            setLogger(LoggerFacade.logger)
        }.build()
    }

    /**
     * 请求参数异常响应
     */
    private fun buildErrorResponse(id: String?, msg: String) = BridgeResponse(id ?: "", 3, msg, "")

    /**
     * 超时响应
     */
    private fun buildTimeoutResponse(id: String?) = BridgeResponse(id ?: "", 1, "request timeout", "")

    /**
     * 未发起请求的异常响应
     */
    private fun buildLaunchError(id: String?, msg: String?) =
        BridgeResponse(id ?: "", 2, msg ?: "request not launch for unknown reason", "")

    /**
     * 发送基于 [BridgeRequest] 的网络请求
     */
    private fun sendRequest(bridgeRequest: BridgeRequest): Single<BridgeResponse> {
        // The timeout is counted in seconds from subscription. If no result arrives in time, the
        // Single fails with TimeoutException, which ErrorConsumer maps to code 1; for example,
        // timeout 10 fails after 10 seconds.
        return Single.create(RequestSingle(bridgeRequest))
            .timeout(bridgeRequest.timeout, TimeUnit.SECONDS)
    }

    /**
     * 基于 JSON 格式的协议请求
     */
    @JvmStatic
    fun launch(jsonObject: JSONObject, listener: ResultCallback) {
        /*
        * 首先解析请求
        * */
        val json = jsonObject.toString().apply {
            LoggerFacade.debug("jockey launch request, request info: $this")
        }
        // Malformed JSON makes Gson throw JsonParseException, which becomes null here so the
        // request falls through to the invalid-parameter response below.
        val req = try {
            JsonUtils.fromJson<JsonRequest>(json, object : TypeToken<JsonRequest>() {}.type)
        } catch (e: JsonParseException) {
            null
        }

        /*
        * 参数错误，请求不能发起
        * */
        if (req == null) {
            // The checks run in order and the first failure wins; each answers with code 3 and
            // returns before any network work. For example, a request with an id but no url
            // reports "request url is null or empty", while params and headers may be absent.
            listener.onResult(JsonUtils.toJson(buildErrorResponse(null, "request param is illegal json")))
            return
        } else if (req.id.isNullOrEmpty()) {
            listener.onResult(JsonUtils.toJson(buildErrorResponse(req.id, "request id is null or empty")))
            return
        } else if (req.url.isNullOrEmpty()) {
            listener.onResult(JsonUtils.toJson(buildErrorResponse(req.id, "request url is null or empty")))
            return
        } else if (req.timeout == null) {
            listener.onResult(JsonUtils.toJson(buildErrorResponse(req.id, "request timeout is null")))
            return
        } else if (!JockeyConst.JOCKEY_REQUEST_METHOD_LIST.contains(req.method)) {
            // The method must match an entry of JockeyConst.JOCKEY_REQUEST_METHOD_LIST exactly,
            // since contains compares strings as they are.
            listener.onResult(JsonUtils.toJson(buildErrorResponse(req.id, "request method is illegal")))
            return
        }

        /*
        * 构造内部的请求类并发送
        * */
        sendRequest(
            BridgeRequest(
                req.id!!,
                req.url!!,
                req.method!!,
                req.timeout!!,
                req.params,
                req.headerMap
            )
        ).subscribe(SuccessConsumer(listener), ErrorConsumer(listener, req))
    }

    /**
     * [NetworkClient] 配置类
     */
    class SessionCookieProvider : NetworkConfig {

        /**
         * Empty or null values are returned for base url, token, version, channel and app id, so
         * the bridge's requests get none of these settings from this provider.
         */
        override fun getBaseUrl(): String = ""

        override fun getToken(): String = ""

        override fun getVersion(): String = ""

        override fun getChannel(): String = ""

        override fun getAppId(): String? = null

        override fun saveCookies(url: HttpUrl?, cookies: MutableList<Cookie>?) {
            // donothing
        }

        override fun getCacheConfig(): ClientInfo = ClientInfo("", 1, "", Locale.ENGLISH)

        /**
         * Edits the given map in place and returns it. Each of the three cookies is compared with
         * the current login value: it is removed when there is no login value and overwritten when
         * the two differ. For example, session=abc while logged in with session xyz becomes
         * session=xyz, and with no login session the session cookie is dropped.
         */
        override fun applyCookies(
            url: HttpUrl?,
            cookieMap: MutableMap<String, String>
        ): MutableMap<String, String> {
            /*
            * session、trade_session、uin go only to the app's own servers (the hosts of AppUrlManager's urls)
            * */
            if (url == null || AppUrlManager.getInstance().allUrls.none { HttpUrl.parse(it)?.host() == url.host() }) {
                // A null url, or a host matching no parsable AppUrlManager url, keeps its cookies
                // exactly as given.
                return cookieMap
            }

            /*
            * 列表中的 url 不打印日志
            * */
            val whiteListed = isSessionRequired(url.toString())

            /*
            * 使 session、trade_session、uin 与当前登录状态保持一致
            * */
            val localSession = cookieMap["session"]
            if (UserAccountManager.getLoginSession() != localSession) {
                if (UserAccountManager.getLoginSession().isEmpty()) {
                    // whiteListed is true for urls outside the list, so only those urls log the
                    // correction.
                    if (whiteListed) {
                        LoggerFacade.info("url = $url, loginSession is null, remove illegal session")
                    }
                    cookieMap.remove("session")
                } else {
                    if (whiteListed) {
                        LoggerFacade.info("url = $url, session inconsistent, replace with loginSession")
                    }
                    cookieMap["session"] = UserAccountManager.getLoginSession()
                }
            }

            val localTradeSession = cookieMap["trade_session"]
            if (UserAccountManager.getTradeSession() != localTradeSession) {
                if (UserAccountManager.getTradeSession().isEmpty()) {
                    if (whiteListed) {
                        LoggerFacade.info("url = $url, tradeSession is null, remove illegal session")
                    }
                    cookieMap.remove("trade_session")
                } else {
                    if (whiteListed) {
                        LoggerFacade.info("url = $url, session inconsistent, replace with tradeSession")
                    }
                    cookieMap["trade_session"] = UserAccountManager.getTradeSession()
                }
            }

            // A missing uin cookie counts as "0", the value the code treats as having no uin. So a
            // logged-out request without uin is left alone, while a login uin of 123 with no
            // cookie adds uin=123.
            val localUin: String = cookieMap["uin"] ?: "0"
            if (UserAccountManager.getUinString() != localUin) {
                if (UserAccountManager.getUinString() == "0") {
                    if (whiteListed) {
                        LoggerFacade.info("url = $url, uin is null, remove illegal uin")
                    }
                    cookieMap.remove("uin")
                } else {
                    if (whiteListed) {
                        LoggerFacade.info("url = $url, uin inconsistent, replace with login uin")
                    }
                    cookieMap["uin"] = UserAccountManager.getUinString()
                }
            }
            return cookieMap
        }

        /**
         * 匹配白名单，命中时返回 false
         */
        private fun isSessionRequired(requestUrl: String): Boolean {
            // Matching is a substring test, so a url such as
            // ".../app/v1/quote/user/query/marketinfobatch?x=1" returns false, and every other url
            // returns true.
            for (s in listOf(
                "/app/v1/quote/user/query/marketinfobatch"
            )) {
                if (requestUrl.contains(s)) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * 用于 Single 创建
     */
    internal class RequestSingle(val request: BridgeRequest) : SingleOnSubscribe<BridgeResponse> {
        override fun subscribe(emitter: SingleEmitter<BridgeResponse>) {
            val builder = Request.Builder().apply {
                /*
                * 设置请求头
                * */
                request.headerMap?.forEach {
                    val value = it.value
                    // Gson can place JSON nulls in the map despite its non-null value type, and
                    // addHeader would reject a null value, so such headers are skipped.
                    if (value != null) {
                        addHeader(it.key, value)
                    }
                }

                /*
                * 设置请求url，请求method
                * */
                val mtd = request.method

                /*
                * 若 mtd 不支持 body，则不设置 body
                * */
                if (!HttpMethod.permitsRequestBody(mtd)) {
                    // Methods that forbid a body, such as GET, must be given a null body. Methods
                    // that permit one always receive a body, built from an empty string when
                    // params is missing.
                    apply {
                        method(mtd, null)
                        // An invalid url makes url() throw, and Single.create routes that
                        // exception to onError, so the caller gets code 2 with the exception
                        // message.
                        url(request.url)
                    }
                } else {
                    val json = request.params ?: ""
                    val body = RequestBody.create(null, json)
                    apply {
                        method(mtd, body)
                        url(request.url)
                    }
                }
            }

            /*
            * 异步发起请求，结果通过 emitter 回调
            * */
            channelInstance.createOkHttpClient("", 5).newCall(builder.build())
                .enqueue(ResponseCallback(this, emitter))
        }
    }

    /**
     * 异常响应处理类
     */
    internal class ErrorConsumer(val listener: ResultCallback, val request: JsonRequest) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Only the Single's TimeoutException yields code 1. Network IOExceptions and
            // request-building errors yield code 2 with the throwable's message, or a default text
            // when it has none.
            if (t is TimeoutException) {
                listener.onResult(JsonUtils.toJson(buildTimeoutResponse(request.id)))
            } else {
                listener.onResult(
                    JsonUtils.toJson(
                        buildLaunchError(
                            request.id,
                            t.message
                        )
                    )
                )
            }
        }
    }
}
