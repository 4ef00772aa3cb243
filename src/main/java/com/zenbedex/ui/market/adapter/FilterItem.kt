/*
 * Filter option with a name, a count and a selected flag that can be set directly or restored to
 * its constructor default; both calls return true only when the flag actually changes.
 */
package com.zenbedex.ui.market.adapter

class FilterItem(val filterName: String, val count: Int, private val defaultSelected: Boolean = false) {

    var selected: Boolean = defaultSelected
        private set

    fun resetSelected(): Boolean {
        return updateSelected(defaultSelected)
    }

    fun updateSelected(selected: Boolean): Boolean {
        if (this.selected == selected) {
            return false
        }
        this.selected = selected
        return true
    }
}
