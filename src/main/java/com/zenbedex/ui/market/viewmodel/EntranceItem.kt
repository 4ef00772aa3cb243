/*
 * Describes one entry point, and only enabled can change after construction.
 */
package com.zenbedex.ui.market.viewmodel

class EntranceItem @JvmOverloads constructor(
    val type: String,
    val title: String,
    val linkURL: String = "",
    val iconURL: String = "",
    val identifier: String = "",
    private val effectVersionCode: String = "",
    var enabled: Boolean = false
) {
    companion object
}
