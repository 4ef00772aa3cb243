/*
 * Common base for reminder rows, holding the attribution string that every subclass passes up.
 */
package com.zenbedex.ui.remind.model

open class RemindBase(
    val attribution: String
)
