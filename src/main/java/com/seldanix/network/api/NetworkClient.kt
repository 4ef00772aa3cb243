/*
 * Builds one network client from a fluent builder, then registers dependency components in
 * ComponentHolder so later calls can create OkHttp clients and Retrofit instances. The builder
 * fills defaults for config, response handler and cache directory, and it rejects a missing
 * context. Construction stores every setting and may replace the shared logger. It then registers
 * a cookie component, followed by an OkHttp component that reads the cookie component back from
 * ComponentHolder. createOkHttpClient and createRetrofit each build a fresh Retrofit component
 * from a RetrofitModule holding this client, with the registered OkHttp component passed in;
 * clearCookies uses the registered cookie manager.
 */
package com.seldanix.network.api

import android.content.Context
import android.webkit.ValueCallback
import cn.belnorex.logger.Logger
import com.google.gson.JsonObject
import com.seldanix.network.api.config.HttpClientConfig
import com.seldanix.network.api.cookie.CookieUtils
import com.seldanix.network.api.header.ResultChecker
import com.seldanix.network.core.interceptor.ForceInterruptInterceptor
import com.seldanix.network.core.interceptor.InterceptorUtils
import com.seldanix.network.core.interceptor.progress.ProgressListener
import com.seldanix.network.di.ComponentHolder
import com.seldanix.network.di.component.DaggerCookieComponent
import com.seldanix.network.di.component.DaggerOkHttpComponent
import com.seldanix.network.di.component.DaggerRetrofitComponent
import com.seldanix.network.di2.CookieManagerModule
import com.seldanix.network.di2.NetworkModule
import com.seldanix.network.di2.RetrofitModule
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import java.io.File

/**
 * The constructor is private, so instances come only from NetworkClientBuilder.build.
 */
class NetworkClient private constructor(context: Context,
                                        interceptors: List<Interceptor>,
                                        config: NetworkConfig,
                                        responseHandler: JsonCallback,
                                        cacheDir: File,
                                        dns: Dns?,
                                        logger: Logger?,
                                        loggingEnabled: Boolean,
                                        debugEnabled: Boolean,
                                        cacheEnabled: Boolean,
                                        cookieEnabled: Boolean,
                                        httpsEnabled: Boolean) {
  /**
   * Collects settings, and every setter returns the builder for chaining. Cookies are on by
   * default; logging, debug, cache and https start off.
   */
  class NetworkClientBuilder {
    private var context: Context? = null
    /**
     * Kept in call order; duplicates are not filtered.
     */
    private val interceptors: MutableList<Interceptor> = ArrayList()
    private var config: NetworkConfig? = null
    private var responseHandler: JsonCallback? = null
    private var cacheDir: File? = null
    /**
     * Stays null unless setDns is called; build fills in no default.
     */
    private var dns: Dns? = null
    /**
     * When null, the constructor keeps LoggerHolder's default logger.
     */
    private var logger: Logger? = null
    private var loggingEnabled = false
    private var debugEnabled = false
    private var cacheEnabled = false
    private var cookieEnabled = true
    private var httpsEnabled = false
    fun setContext(context: Context): NetworkClientBuilder {
      this.context = context
      return this
    }

    fun setLoggingEnabled(loggingEnabled: Boolean): NetworkClientBuilder {
      this.loggingEnabled = loggingEnabled
      return this
    }

    fun setCookieEnabled(cookieEnabled: Boolean): NetworkClientBuilder {
      this.cookieEnabled = cookieEnabled
      return this
    }

    fun setDebugEnabled(debugEnabled: Boolean): NetworkClientBuilder {
      this.debugEnabled = debugEnabled
      return this
    }

    fun setConfig(requestCallback: NetworkConfig): NetworkClientBuilder {
      this.config = requestCallback
      return this
    }

    fun setResponseHandler(jsonResponseHandler: JsonCallback): NetworkClientBuilder {
      this.responseHandler = jsonResponseHandler
      return this
    }

    /**
     * Each call appends, so the same interceptor added twice appears twice.
     */
    fun addInterceptor(interceptor: Interceptor): NetworkClientBuilder {
      interceptors.add(interceptor)
      return this
    }

    fun setCacheDir(cacheDir: File): NetworkClientBuilder {
      this.cacheDir = cacheDir
      return this
    }

    fun setDns(dns: Dns): NetworkClientBuilder {
      this.dns = dns
      return this
    }

    fun setLogger(logger: Logger): NetworkClientBuilder {
      this.logger = logger
      return this
    }

    fun setCacheEnabled(cacheEnabled: Boolean): NetworkClientBuilder {
      this.cacheEnabled = cacheEnabled
      return this
    }

    /**
     * Only a missing context throws IllegalArgumentException. The defaults are written back into
     * the builder's own fields, so a second build reuses them. The client keeps this builder's
     * interceptor list itself, not a copy, so later addInterceptor calls on the builder also show
     * up in the client.
     */
    fun build(): NetworkClient {
      if (context == null) {
        throw IllegalArgumentException("Context must not be null.")
      }
      if (config == null) {
        config = DefaultNetworkConfig()
      }
      if (responseHandler == null) {
        responseHandler = DefaultJsonResponseHandler()
      }
      if (cacheDir == null) {
        // Default folder under the app's cache directory; the File object alone does not create it
        // on disk.
        cacheDir = File(context!!.cacheDir, "yy_network_cache_default_dir")
      }
      return NetworkClient(context!!,
        interceptors,
        config!!,
        responseHandler!!,
        cacheDir!!,
        dns,
        logger,
        loggingEnabled,
        debugEnabled,
        cacheEnabled,
        cookieEnabled,
        httpsEnabled)
    }
  }

  /**
   * 上下文，用于cookie
   */
  val context: Context

  val interceptors: List<Interceptor>
  val config: NetworkConfig
  val responseHandler: JsonCallback

  /**
   * clearCache deletes this directory's children but keeps the directory itself.
   */
  val cacheDir: File

  /**
   * Null when the builder had no Dns.
   */
  val dns: Dns?

  @get:JvmName("isHttpsEnabled") val httpsEnabled: Boolean
  /**
   * As with httpsEnabled above, JvmName gives Java callers an is-prefixed getter, e.g.
   * isLoggingEnabled() instead of getLoggingEnabled().
   */
  @get:JvmName("isLoggingEnabled") val loggingEnabled: Boolean
  @get:JvmName("isDebugEnabled") val debugEnabled: Boolean
  @get:JvmName("isCacheEnabled") val cacheEnabled: Boolean
  @get:JvmName("isCookieEnabled") val cookieEnabled: Boolean

  /**
   * 清除所有cookies
   */
  @JvmOverloads
  fun clearCookies(callback: ValueCallback<Boolean>? = null) {
    // Uses the cookie manager of the component registered during construction; the callback, when
    // given, is handed to CookieUtils unchanged. JvmOverloads also gives Java a no-argument
    // overload.
    CookieUtils.clearCookies(ComponentHolder.getCookieComponent().cookieManager, callback)
  }

  /**
   * 清除缓存
   */
  fun clearCache() {
    // Interrupts every request tracked by ForceInterruptInterceptor, then empties the cache directory.
    ForceInterruptInterceptor.interruptAll()
    // listFiles returns null when the directory is missing or unreadable, so the safe call skips
    // deletion then; deleteRecursively also removes nested folders.
    cacheDir.listFiles()?.forEach { it.deleteRecursively() }
  }

  /**
   * 创建okHttp客户端，可以自由定制。
   */
  fun createOkHttpClient(baseUrl: String,
                         clientType: Int,
                         httpClientConfig: HttpClientConfig? = null): OkHttpClient {
    // Public entry with no progress listener; httpClientConfig defaults to null.
    return createOkHttpClient(baseUrl, clientType, null, httpClientConfig)
  }

  /**
   * 创建okHttp客户端，可以自由定制。
   */
  private fun createOkHttpClient(baseUrl: String,
                                 clientType: Int,
                                 progressListener: ProgressListener?,
                                 httpClientConfig: HttpClientConfig?): OkHttpClient {
    // Each call builds a new Retrofit component for this baseUrl and clientType. The shared OkHttp
    // component registered at construction is passed in as its dependency.
    return DaggerRetrofitComponent.builder()
      .setModule(RetrofitModule(this,
        baseUrl,
        clientType,
        progressListener,
        httpClientConfig))
      .setOkHttpComponent(ComponentHolder.getOkHttpComponent())
      .build()
      .okHttpClient
  }

  /**
   * 创建Retrofit客户端，可以自由定制。
   */
  fun createRetrofit(baseUrl: String,
                     clientType: Int,
                     httpClientConfig: HttpClientConfig? = null): Retrofit {
    // Same as createOkHttpClient, but returns the component's Retrofit.
    return createRetrofit(baseUrl, clientType, null, httpClientConfig)
  }

  /**
   * 创建Retrofit客户端，可以自由定制。
   */
  private fun createRetrofit(baseUrl: String,
                             clientType: Int,
                             progressListener: ProgressListener?,
                             httpClientConfig: HttpClientConfig?): Retrofit {
    // Module setup matches the OkHttp variant; only the exposed object differs.
    return DaggerRetrofitComponent.builder()
      .setModule(RetrofitModule(this,
        baseUrl,
        clientType,
        progressListener,
        httpClientConfig))
      .setOkHttpComponent(ComponentHolder.getOkHttpComponent())
      .build()
      .retrofit
  }

  /**
   * Builds the cookie module from the application context stored in init, not from the context the
   * caller passed.
   */
  private fun initHttpComponent() {
    // 创建配置
    ComponentHolder.setCookieComponent(DaggerCookieComponent.builder()
      .setModule(CookieManagerModule(context))
      .build())
  }

  /**
   * Pairs a NetworkModule holding this client with the cookie component registered just before.
   */
  private fun initEventComponent() {
    // 创建配置
    ComponentHolder.setOkHttpComponent(DaggerOkHttpComponent.builder()
      .setModule(NetworkModule(this))
      .setCookieComponent(ComponentHolder.getCookieComponent())
      .build())
  }

  /**
   * Used when the builder gets no response handler. It only logs, at info level, responses whose
   * result code fails ResultChecker, together with the request id; successes and the JSON body are
   * ignored.
   */
  private class DefaultJsonResponseHandler : JsonCallback {
    override fun onResponse(request: Request, jsonObject: JsonObject?, resultCode: String?) {
      if (!ResultChecker.isSuccessCode(resultCode)) {
        LoggerHolder.logger.info("Json error: code = %s, requestId = %s",
          resultCode,
          InterceptorUtils.getRequestId(request))
      }
    }
  }

  init {
    this.interceptors = interceptors
    this.config = config
    this.responseHandler = responseHandler
    this.cacheDir = cacheDir
    this.dns = dns
    this.httpsEnabled = httpsEnabled
    this.loggingEnabled = loggingEnabled
    this.debugEnabled = debugEnabled
    this.cacheEnabled = cacheEnabled
    this.cookieEnabled = cookieEnabled

    // Keeps the application-wide context rather than the one passed in, for example an Activity.
    this.context = context.applicationContext
    // LoggerHolder.logger is static, so a custom logger replaces the shared logger for every user
    // of it, not only for this client.
    if (logger != null) {
      LoggerHolder.logger = logger
    }
    // Order matters: the OkHttp component takes the cookie component from ComponentHolder.
    // Both calls come after all fields are set, because the modules receive this client.
    initHttpComponent()
    initEventComponent()
  }
}
