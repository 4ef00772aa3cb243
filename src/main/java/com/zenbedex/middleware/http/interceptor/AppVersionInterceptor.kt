/*
 * Adds an App-Ver header with the build's version name to every request before passing it on.
 */
package com.zenbedex.middleware.http.interceptor

import com.zenbedex.base.buildinfo.BuildConfig
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.middleware.manager.AppConfigManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AppVersionInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {

    val request = chain.request().newBuilder()

    request.header("App-Ver", BuildConfig.getVersionName())

    // The X-daemon header is added only when all three conditions hold: a production build, the QA
    // or stage environment selected, and broker mode on.
    if (BuildConfig.isProduction()) {

      if (AppConfigManager.getInstance().isQaEnvironment() ||
            AppConfigManager.getInstance().isStageEnvironment()) {

        if (DebugFlags.isBrokerMode()) {
          request.addHeader("X-daemon", "broker||version=1.0.0")
        }
      }
    }

    return chain.proceed(request.build())
  }

}
