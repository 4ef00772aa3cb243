/*
 * Describes a key/value row with a color resource and an optional secondary value; the color
 * defaults to R.color.white_color_70 and subValue to an empty string.
 */
package com.zenbedex.widget.keyboard.model

import com.zenbedex.R

class KeyValueSubItem {
    private val _key : String
    private var _value : String
    private var _subValue : String
    private var _colorResId : Int

    /**
     * subValue comes after the defaulted color, so a caller passing it by position must also pass
     * a color, or use a named argument.
     */
    constructor(keyText : String, valueText : String, colorResId : Int = R.color.white_color_70, subValue : String = "") {
        _key = keyText
        _value = valueText
        _colorResId = colorResId
        _subValue = subValue
    }

    public fun getKey() : String {
        return _key
    }

    public fun getValue() : String {
        return _value
    }

    public fun getColorRes() : Int {
        return _colorResId
    }

    public fun getSubValue() : String {
        return _subValue
    }

}
