/*
 * Holds client identity fields; the user agent joins product name and version name.
 */
package com.seldanix.network.api

import java.util.Locale

class ClientInfo(private val productName: String, val versionCode: Int, private val versionName: String,
                 val locale: Locale) {
  fun getUserAgent(): String {
    return "$productName||version=$versionName"
  }
}
