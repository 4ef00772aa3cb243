/*
 * Holds the non-null fields of a trade login request as a Serializable value.
 */
package com.zenbedex.http.model.user

import java.io.Serializable

data class TradeLoginReq(
    val uin: String,

    val session: String,

    val type: Int,

    val auth: String,

    val expiration: Int,
) : Serializable
