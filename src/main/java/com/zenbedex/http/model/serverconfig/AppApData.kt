/*
 * Holds a set of service base addresses plus a tag, each defaulting to an empty string, and
 * defines value equality over all fifteen properties.
 */
package com.zenbedex.http.model.serverconfig

import com.google.common.base.Objects

class AppApData(
    val h5Url: String = "",
    val h5IpoUrl: String = "",
    val ssoUrl: String = "",
    val userUrl: String = "",
    val marketUrl: String = "",
    val tradeUrl: String = "",
    val ossUrl: String = "",
    val appLogUrl: String = "",
    val cmsUrl: String = "",
    val cashUrl: String = "",
    val stockContestUrl: String = "",
    val faqUrl: String = "",
    val eventSourceUrl: String = "",
    val searchUrl: String = "",
    val tag: String = "",
) {
    /**
     * Two instances are equal only when every one of the fifteen properties matches; any other
     * type yields false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Kotlin string == compares contents, not references.
        if (other is AppApData) {
            return h5Url == other.h5Url && h5IpoUrl == other.h5IpoUrl && ssoUrl == other.ssoUrl &&
                userUrl == other.userUrl && marketUrl == other.marketUrl && tradeUrl == other.tradeUrl &&
                ossUrl == other.ossUrl && appLogUrl == other.appLogUrl && cmsUrl == other.cmsUrl &&
                cashUrl == other.cashUrl && stockContestUrl == other.stockContestUrl && faqUrl == other.faqUrl &&
                eventSourceUrl == other.eventSourceUrl && searchUrl == other.searchUrl && tag == other.tag
        }
        return false
    }

    /**
     * Hashes, through Guava, the same fifteen properties that equals compares, so equal instances
     * always share a hash code.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(
            h5Url, h5IpoUrl, ssoUrl, userUrl, marketUrl, tradeUrl, ossUrl, appLogUrl, cmsUrl, cashUrl,
            stockContestUrl, faqUrl, eventSourceUrl, searchUrl, tag
        )
    }
}
