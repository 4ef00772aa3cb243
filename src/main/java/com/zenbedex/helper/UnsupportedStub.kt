/*
 * Declares setFlag, setOtherFlag and execute, and each one throws NullPointerException whenever it
 * is called.
 */
package com.zenbedex.helper

class UnsupportedStub {
    fun setFlag(flag: Boolean) {
        throw NullPointerException()
    }

    fun setOtherFlag(flag: Boolean) {
        throw NullPointerException()
    }

    fun execute() {
        throw NullPointerException()
    }
}
