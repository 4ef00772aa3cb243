/*
 * Open base class that holds a mutable delay flag, which is set from the constructor argument and
 * defaults to false.
 */
package com.zenbedex.http.model.market

open class DelayModel(isDelay: Boolean = false) {
    var isDelay: Boolean = false

    init {
        this.isDelay = isDelay
    }

}
