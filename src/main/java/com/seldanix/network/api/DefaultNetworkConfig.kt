/*
 * Fallback NetworkConfig with empty or null values: cookies pass through unchanged, saved cookies
 * are dropped, and getCacheConfig returns a ClientInfo with empty names, version code 1 and
 * English locale.
 */
package com.seldanix.network.api

import java.util.Locale
import okhttp3.Cookie
import okhttp3.HttpUrl

class DefaultNetworkConfig : NetworkConfig {
  override fun getBaseUrl(): String = ""

  override fun getVersion(): String? = ""

  override fun getAppId(): String? = null

  override fun getChannel(): String? = ""

  override fun getToken(): String? = ""

  override fun applyCookies(request: HttpUrl?, cookieMap: Map<String, String>): Map<String, String> {
    return cookieMap
  }

  override fun saveCookies(request: HttpUrl?, cookies: List<Cookie>?) {}

  override fun getCacheConfig(): ClientInfo = ClientInfo("", 1, "", Locale.ENGLISH)
}
