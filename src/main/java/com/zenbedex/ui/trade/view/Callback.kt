/*
 * Declares a one-method completion callback, onDone, which takes no arguments and returns nothing.
 */
package com.zenbedex.ui.trade.view

interface Callback {
  fun onDone()
}
