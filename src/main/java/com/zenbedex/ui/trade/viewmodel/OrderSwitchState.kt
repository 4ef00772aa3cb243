/*
 * Holds a checked flag and an enabled flag, both required and mutable, with an optional Callback.
 */
package com.zenbedex.ui.trade.viewmodel

import com.zenbedex.ui.trade.view.Callback

class OrderSwitchState(
    var checked: Boolean,
    var enabled: Boolean,
    var model: Callback?,
) {

}
