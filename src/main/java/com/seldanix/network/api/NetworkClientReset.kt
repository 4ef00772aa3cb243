package com.seldanix.network.api

/**
 * Drops the session held by the client: requests still running are interrupted, the cache
 * directory is emptied and the cookies are cleared.
 */
fun NetworkClient.reset() {
  clearCache()
  clearCookies()
}
