/*
 * Pairs a nullable, mutable checked flag with a nullable Callback; both default to null.
 */
package com.zenbedex.ui.trade.viewmodel

import com.zenbedex.ui.trade.view.Callback

class CheckItemModel(var checked: Boolean? = null, var model: Callback? = null) {

}
