/*
 * Success flag plus optional code and message, with defaults Java callers can use.
 */
package com.zenbedex.http.model.trade

class CommonResultConvertModel @JvmOverloads constructor(
    val isSucceed: Boolean,
    val code: Int? = null,
    val msg: String? = null
)
