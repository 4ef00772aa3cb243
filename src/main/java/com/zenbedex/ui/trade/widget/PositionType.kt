/*
 * Holds a name and a value string; PositionAdapter formats the value when binding.
 */
package com.zenbedex.ui.trade.widget

class PositionType(
    val positionTypeName: String,
    val positionTypeValue: String
)
