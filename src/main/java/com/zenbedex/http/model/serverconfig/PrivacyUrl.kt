/*
 * Holds two privacy URLs, null until set; the setters return this so they chain, and the class is
 * not Serializable.
 */
package com.zenbedex.http.model.serverconfig

class PrivacyUrl {
    var electronicPolicyUrl: String? = null
        private set
    var electronicUrl: String? = null
        private set

    fun setElectronicPolicyUrl(electronicPolicyUrl: String): PrivacyUrl {
        this.electronicPolicyUrl = electronicPolicyUrl
        return this
    }

    fun setElectronicUrl(electronicUrl: String): PrivacyUrl {
        this.electronicUrl = electronicUrl
        return this
    }
}
