package com.zenbedex.ext

/**
 * True when the text is a number above zero, e.g. "12.5"; false for "0", "-3", "--" or any text
 * that does not parse.
 */
fun String.isPositive(): Boolean = (trim().toBigDecimalOrNull()?.signum() ?: 0) > 0
