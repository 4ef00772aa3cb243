/*
 * Pairs an index and a string value with a selected flag that is false by default; all three are
 * set once and read through getters.
 */
package com.zenbedex.widget.keyboard.model

class SelectableItem {
    private var _index : Int
    private var _value : String
    private val _selected : Boolean

    constructor(index: Int, itemValue: String, selected: Boolean = false) {
        _index = index
        _value = itemValue
        _selected = selected
    }

    public fun getIndex() : Int {
        return _index
    }

    public fun getValue() : String {
        return _value
    }

    public fun getSelected() : Boolean {
        return _selected
    }
}
