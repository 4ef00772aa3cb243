/*
 * Holds five help and information page addresses as mutable, Java-serializable fields that start
 * null until a setter runs.
 */
package com.zenbedex.http.model.serverconfig

import java.io.Serializable

class FaqUrl : Serializable {

    private var newFaqUrl: String? = null
    private var schoolUrl: String? = null
    private var depositUrl: String? = null
    private var sourceUrl: String? = null
    private var grayMarketFaqUrl: String? = null

    /**
     * Getters return null for any address never set.
     */
    fun getNewFaqUrl(): String? {
        return newFaqUrl
    }

    /**
     * Each setter here stores the given non-null value and returns this same instance, so calls
     * chain; the returned value is never null despite the nullable type.
     */
    fun setNewFaqUrl(newFaqUrl: String): FaqUrl? {
        this.newFaqUrl = newFaqUrl
        return this
    }

    fun getSchoolUrl(): String? {
        return schoolUrl
    }

    fun setSchoolUrl(schoolUrl: String): FaqUrl? {
        this.schoolUrl = schoolUrl
        return this
    }

    fun getDepositUrl(): String? {
        return depositUrl
    }

    fun setDepositUrl(depositUrl: String): FaqUrl? {
        this.depositUrl = depositUrl
        return this
    }

    fun getSourceUrl(): String? {
        return sourceUrl
    }

    fun setSourceUrl(sourceUrl: String): FaqUrl? {
        this.sourceUrl = sourceUrl
        return this
    }

    fun getGrayMarketFaqUrl(): String? {
        return grayMarketFaqUrl
    }

    fun setGrayMarketFaqUrl(grayMarketFaqUrl: String): FaqUrl? {
        this.grayMarketFaqUrl = grayMarketFaqUrl
        return this
    }

}
