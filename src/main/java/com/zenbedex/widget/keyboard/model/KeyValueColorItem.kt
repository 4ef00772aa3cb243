/*
 * Bundles a key text, value text, color resource id and index, all required by the constructor and
 * read back through getters.
 */
package com.zenbedex.widget.keyboard.model

public class KeyValueColorItem {
    private val _key : String
    private var _value : String
    /**
     * This is a color resource id, not a resolved color value; getColorRes returns it unchanged.
     */
    private val _color : Int
    private var _index : Int

    constructor(keyText : String, valueText : String, colorResId : Int, index : Int) {
        _key = keyText
        _value = valueText
        _color = colorResId
        _index = index
    }

    public fun getKey() : String {
        return _key
    }

    public fun getValue() : String {
        return _value
    }

    public fun getColorRes() : Int {
        return _color
    }

    public fun getIndex() : Int {
        return _index
    }
}
