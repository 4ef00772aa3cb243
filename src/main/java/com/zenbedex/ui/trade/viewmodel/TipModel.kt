/*
 * Immutable holder for a single piece of tip text.
 */
package com.zenbedex.ui.trade.viewmodel

class TipModel(
    val tipContent: String,
)
