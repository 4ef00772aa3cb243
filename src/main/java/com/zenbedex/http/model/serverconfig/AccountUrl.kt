/*
 * Holds account-related page addresses as mutable, Java-serializable fields that start null; each
 * setter stores a value and returns the same instance so setters can be chained.
 */
package com.zenbedex.http.model.serverconfig

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AccountUrl : Serializable {
    private var witnessUrl: String? = null

    /**
     * Gson reads the JSON key openUrl into this field; witnessUrl has no annotation, so its key is
     * its own name.
     */
    @SerializedName("openUrl")
    private var openAccountUrl: String? = null

    @SerializedName("businessShowUrl")
    private var businessOpenAccountUrl: String? = null

    fun getWitnessUrl(): String? {
        return witnessUrl
    }

    fun setWitnessUrl(witnessUrl: String): AccountUrl? {
        this.witnessUrl = witnessUrl
        return this
    }

    fun getOpenAccountUrl(): String? {
        return openAccountUrl
    }

    fun setOpenAccountUrl(openAccountUrl: String): AccountUrl? {
        this.openAccountUrl = openAccountUrl
        return this
    }

    fun getBusinessOpenAccountUrl(): String? {
        return businessOpenAccountUrl
    }

    fun setBusinessOpenAccountUrl(businessOpenAccountUrl: String): AccountUrl? {
        this.businessOpenAccountUrl = businessOpenAccountUrl
        return this
    }
}
