/*
 * Holds home and company page addresses as mutable, Java-serializable fields with chained setters.
 */
package com.zenbedex.http.model.serverconfig

import java.io.Serializable

class BrandUrl : Serializable {

    private var homeUrl: String? = null
    private var companyUrl: String? = null


    fun getHomeUrl(): String? {
        return homeUrl
    }

    fun setHomeUrl(homeUrl: String): BrandUrl {
        this.homeUrl = homeUrl
        return this
    }

    fun getCompanyUrl(): String? {
        return companyUrl
    }

    fun setCompanyUrl(companyUrl: String): BrandUrl {
        this.companyUrl = companyUrl
        return this
    }

    /**
     * Appends stockMark directly after companyUrl with no separator, so companyUrl must already
     * end where the mark belongs.
     */
    fun getCompanyUrl(stockMark: String): String {
        return companyUrl + stockMark
    }
}
