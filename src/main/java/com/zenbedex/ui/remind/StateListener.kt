/*
 * Change notification with no arguments; SaveStateListener reacts by recomputing the save button
 * state.
 */
package com.zenbedex.ui.remind

interface StateListener {
    fun onChanged()
}
