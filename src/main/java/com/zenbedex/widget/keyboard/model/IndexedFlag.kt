/*
 * Holds an index and a boolean flag, both fixed at construction; the flag is false unless one is
 * passed.
 */
package com.zenbedex.widget.keyboard.model

public class IndexedFlag {
    private val _index : Int
    private val _flag : Boolean

    constructor(index: Int, flag: Boolean = false) {
        _index = index
        _flag = flag
    }

    public fun getIndex() : Int {
        return _index
    }

    public fun getFlag() : Boolean {
        return _flag
    }
}
