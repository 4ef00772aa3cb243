/*
 * Holds one news entry tied to a stock; it implements Serializable, so every field type must stay
 * serializable.
 */
package com.zenbedex.ui.market.viewmodel

import java.io.Serializable

class NewsInfoItem(
    val marketCode: String,
    val stockCode: String,
    val stockName: String,
    val id: String,
    val title: String,
    val time: String,
    val source: String,
    val link: String,
    val type: Int,
    val timestamp: Long,
    val newsSource: Int
): Serializable {
    /**
     * Computed on each read, so stockName Foo with stockCode 123 gives Foo(123).
     */
    val securityFullName: String
        get() = "$stockName($stockCode)"
}
