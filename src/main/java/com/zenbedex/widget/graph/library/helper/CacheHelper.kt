/*
 * Typed get/put facade over the library's preference storage, callable statically from Java.
 */
package com.zenbedex.widget.graph.library.helper

object CacheHelper {
    @JvmStatic
    fun <T> get(key: String, defaultValue: T): T = getValue(key, defaultValue)

    @JvmStatic
    fun <T> put(key: String, value: T) = setValue(key, value)
}
