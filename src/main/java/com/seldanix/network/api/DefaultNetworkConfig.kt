package com.seldanix.network.api

import java.util.Locale
import okhttp3.D
import okhttp3.r

/**
 * Fallback when the builder gets no config. Values are empty, cookies pass through unchanged and
 * are never saved.
 */
class DefaultNetworkConfig : NetworkConfig {
  override val baseUrl: String
    get() = ""

  override val version: String?
    get() = ""

  override val appId: String?
    get() = null

  override val channel: String?
    get() = ""

  override val token: String?
    get() = ""

  override fun applyCookies(request: D?, cookieMap: Map<String, String>): Map<String, String> {
    return cookieMap
  }

  override fun saveCookies(request: D?, cookies: List<r>?) {}

  override val cacheConfig: ClientInfo
    get() = ClientInfo("", 1, "", Locale.ENGLISH)
}
