/*
 * Holds a key text and a value text, both set at construction and read through getters.
 */
package com.zenbedex.widget.keyboard.model

class KeyValuePair(keyText : String, valueText : String) {
    private val _key = keyText
    private var _value = valueText

    public fun getKey() : String {
        return _key
    }

    public fun getValue() : String {
        return _value
    }
}
