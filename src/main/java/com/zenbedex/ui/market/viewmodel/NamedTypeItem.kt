/*
 * Pairs a name and type with a mutable integer value starting at zero.
 */
package com.zenbedex.ui.market.viewmodel

class NamedTypeItem(
    val name: String,
    val type: String,
    var value: Int = 0
)
