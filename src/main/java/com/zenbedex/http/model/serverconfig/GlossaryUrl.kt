/*
 * Holds three glossary URLs, null until set; the class is Serializable, so these fields are
 * carried along when it is serialized.
 */
package com.zenbedex.http.model.serverconfig

import java.io.Serializable

class GlossaryUrl : Serializable {
    var dailyStatementUrl: String? = null
        private set
    var orderUrl: String? = null
        private set
    var positionUrl: String? = null
        private set

    /**
     * Each setter returns this so calls chain, e.g.
     * GlossaryUrl().setOrderUrl(a).setPositionUrl(b).
     */
    fun setDailyStatementUrl(dailyStatementUrl: String): GlossaryUrl {
        this.dailyStatementUrl = dailyStatementUrl
        return this
    }

    fun setOrderUrl(orderUrl: String): GlossaryUrl {
        this.orderUrl = orderUrl
        return this
    }

    fun setPositionUrl(positionUrl: String): GlossaryUrl {
        this.positionUrl = positionUrl
        return this
    }
}
