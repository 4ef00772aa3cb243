/*
 * Single-method callback that receives the tapped PositionType; as a fun interface it accepts
 * lambdas.
 */
package com.zenbedex.ui.trade.widget

fun interface OnPositionClickListener {
    fun onPositionClick(positionItem: PositionType)
}
