/*
 * Serializable holder for two margin URLs, null until set through the chaining setters, which
 * return this.
 */
package com.zenbedex.http.model.serverconfig

import java.io.Serializable

class MarginUrl : Serializable {
    var quotaUrl: String? = null
        private set
    var upgradeUrl: String? = null
        private set

    fun setQuotaUrl(quotaUrl: String): MarginUrl {
        this.quotaUrl = quotaUrl
        return this
    }

    fun setUpgradeUrl(upgradeUrl: String): MarginUrl {
        this.upgradeUrl = upgradeUrl
        return this
    }
}
