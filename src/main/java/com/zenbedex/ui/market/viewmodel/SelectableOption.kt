/*
 * One option with display text, a key and a selected flag that can change in place.
 */
package com.zenbedex.ui.market.viewmodel

class SelectableOption(
    val text: String,
    val key: String,
    var selected: Boolean
)
