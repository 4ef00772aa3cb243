/*
 * Builds and holds one shared NetworkClient for the app, with a NetworkConfig provider and a JSON
 * response handler attached. HttpConfigProvider answers the client's configuration queries from
 * BuildConfig, AppConfigManager, HttpConfig and UserAccountManager. Its applyCookies rewrites the
 * session, trade_session and uin cookies so they agree with the account state held in
 * UserAccountManager. UserStatusErrorHandler turns user-state error codes into a local broadcast
 * that other parts of the app can react to. The client is created lazily on first access through
 * INSTANCE or getService and is reused after that.
 */
package com.zenbedex.middleware.http

import android.content.Intent
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.NumberUtils
import com.google.gson.JsonObject
import com.zenbedex.base.App
import com.zenbedex.base.buildinfo.BuildConfig
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.keys.KeyParts
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.user.UserKickOffResponse
import com.zenbedex.middleware.http.action.HttpConfig
import com.zenbedex.middleware.http.action.HttpDnsResolver
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.interceptor.AppVersionInterceptor
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.util.ErrorCodes
import com.zenbedex.middleware.util.LocaleUtils
import com.seldanix.network.api.ClientInfo
import com.seldanix.network.api.NetworkClient
import com.seldanix.network.api.JsonCallback
import com.seldanix.network.api.NetworkConfig
import java.io.File
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.Request

class HttpManager {
    /**
     * Each value is read fresh on every call rather than cached, so changes to login state or
     * environment show up on the next call.
     */
    class HttpConfigProvider : NetworkConfig {

        override fun getBaseUrl(): String {
            return "SAMPLEAPP/" + BuildConfig.getVersionName()
        }

        override fun getAppId(): String {
            // Returns the login random key only while a trade login is active, otherwise an empty
            // string.
            return if (UserAccountManager.isTradeLoggedIn()) {
                RandomKeyStore.getLoginRandomKey()
            } else ""
        }

        override fun getToken(): String {
            // Picks a different KeyParts value for the live environment than for any other
            // environment.
            return if (AppConfigManager.getInstance().isLiveEnvironment()) {
                KeyParts.buildPartThree()
            } else {
                KeyParts.buildPartTwo()
            }
        }

        override fun getVersion(): String {
            return AppConfigManager.getInstance().aesIvByEnv()
        }

        override fun getChannel(): String {
            return HttpConfig.getInstance().userAgent
        }

        override fun getCacheConfig(): ClientInfo {
            return ClientInfo(
                "sampleapp",
                BuildConfig.getVersionCode(), BuildConfig.getVersionName(),
                LocaleUtils.getCachedLocale(AppConfigManager.getInstance().language)
            )
        }

        /**
         * Mutates cookieMap in place and returns the same map. For each of the three cookies the
         * account value wins: if it differs from the cookie and is empty (or "0" for uin) the
         * cookie is removed, otherwise it overwrites the cookie. Example: cookie session "a" with
         * login session "b" gives session "b", and an empty login session removes the session
         * cookie.
         */
        override fun applyCookies(url: HttpUrl, cookieMap: MutableMap<String, String>): MutableMap<String, String> {
            // Despite the name, true means the URL is not on the quiet list, so the log lines
            // below are written.
            val shouldDebugLogging = isExcludedUrl(url.toString())

            //check session
            val workingSession = cookieMap.get("session")
            // A missing session cookie reads as null and so differs from any login session string,
            // which sends an empty login session down the remove branch, where the remove finds
            // nothing to delete.
            if (UserAccountManager.getLoginSession() != workingSession) {
                if (UserAccountManager.getLoginSession().isEmpty()) {
//检查是否需要替换cookie里的session，如果已经登录使用登录用户。
                    if (shouldDebugLogging) {
                        LoggerFacade.info("url = $url, loginSession is null, remove illegal session")
                    }
                    cookieMap.remove("session")
                } else {
                    if (shouldDebugLogging) {
                        LoggerFacade.info("url = $url, session inconsistent, replace with loginSession")
                    }
                    cookieMap.put("session", UserAccountManager.getLoginSession());
                }
            }

            //check trade_session
            val workingTradeSession = cookieMap.get("trade_session")
            if (UserAccountManager.getTradeSession() != workingTradeSession) {
                if (UserAccountManager.getTradeSession().isEmpty()) {
                    //检查是否需要替换cookie里的trade_session，如果已经登录使用登录用户。
                    if (shouldDebugLogging) {
                        LoggerFacade.info("url = $url, tradeSession is null, remove illegal session")
                    }
                    cookieMap.remove("trade_session")
                } else {
                    if (shouldDebugLogging) {
                        LoggerFacade.info("url = $url, session inconsistent, replace with tradeSession")
                    }
                    cookieMap.put("trade_session", UserAccountManager.getTradeSession());
                }
            }

            //check uin
            val workingUin = cookieMap.get("uin") ?: "0"
            if (UserAccountManager.getUinString() != workingUin) {
                if (UserAccountManager.getUinString().equals("0")) {
                    //检查是否需要替换cookie里的uin，如果已经登录使用登录用户。
                    if (shouldDebugLogging) {
                        LoggerFacade.info("url = $url, uin is null, remove illegal uin")
                    }
                    cookieMap.remove("uin")
                } else {
                    if (shouldDebugLogging) {
                        LoggerFacade.info("url = $url, uin inconsistent, replace with login uin")
                    }
                    cookieMap.put("uin", UserAccountManager.getUinString());
                }
            }

            return cookieMap
        }

        /**
         * Response cookies are not stored here; outgoing cookie values come only from the incoming
         * map and UserAccountManager in applyCookies.
         */
        override fun saveCookies(url: HttpUrl, cookieList: MutableList<Cookie>) {
            //do nothing
        }

        /**
         * 过滤输出日志的url
         * @return true 输出， false， 不输出
         */
        private fun isExcludedUrl(url: String): Boolean {
            // Only the marketinfobatch quote path is listed; any URL containing it returns false,
            // so its cookie corrections are not logged.
            val excludedUrls = ArrayList<String>();
            excludedUrls.add("/app/v1/quote/user/query/marketinfobatch");
            for (excluded in excludedUrls) {
                if (url.contains(excluded)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Receives the response code as a string and reports the user-state codes through a local
     * broadcast; other codes pass without any action.
     */
    internal class UserStatusErrorHandler : JsonCallback {

        override fun onResponse(request: Request, json: JsonObject?, code: String?) {
            // A code that becomes -1 here is not in the isUserErrorCode set, so it sends nothing.
            val errorCode = NumberUtils.parseIntOr(code, -1)
            if (ErrorCodes.isUserErrorCode(errorCode)) {
                val kickOffIntent = Intent("user_status_error")
                kickOffIntent.putExtra("code", errorCode);
                // Only the login-expired code carries extra fields; the JSON is parsed into
                // UserKickOffResponse, and its data fields, each possibly null, are attached when
                // parsing gives a result.
                if (ErrorCodes.isLoginExpiredCode(errorCode)) {
                    val kickResponse = JsonUtil.fromJson<UserKickOffResponse>(json, UserKickOffResponse::class.java)
                    if (kickResponse != null) {
                        kickOffIntent.putExtra("deviceType", kickResponse.data?.deviceType)
                        kickOffIntent.putExtra("loginTime", kickResponse.data?.loginTime)
                        kickOffIntent.putExtra("session", kickResponse.data?.session)
                    }
                }
                LoggerFacade.info("user session error, error code = $errorCode")
                // Receivers registered for the user_status_error action read the code and the
                // optional extras.
                App.sendLocalBroadcast(kickOffIntent)
            }
        }
    }

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so the client is built once even under concurrent
         * first access, using App.getContext at that moment.
         */
        val INSTANCE: NetworkClient by lazy {
            val builder = NetworkClient.NetworkClientBuilder()
            builder.setContext(App.getContext())
            builder.setConfig(HttpConfigProvider())
            builder.addInterceptor(AppVersionInterceptor())
            // Responses are cached under a fixed subdirectory of the app cache directory, and the
            // DebugFlags setting below decides whether caching is on.
            builder.setCacheDir(File(App.getContext().getCacheDir(), "yy_network_cache"))
            builder.setDns(HttpDnsResolver())
            builder.setLoggingEnabled(false)
            builder.setDebugEnabled(DebugFlags.isDebugEnabled())
            builder.setCacheEnabled(DebugFlags.isCacheEnabled())
            builder.setCookieEnabled(DebugFlags.isCookieEnabled())
            builder.setResponseHandler(UserStatusErrorHandler())
            builder.setLogger(LoggerFacade.logger)
            return@lazy builder.build()
        }

        @JvmStatic
        fun getService(): NetworkClient {
            return INSTANCE
        }
    }
}
