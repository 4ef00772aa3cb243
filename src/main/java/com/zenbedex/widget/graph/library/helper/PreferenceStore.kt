/*
 * Reads and writes single typed values in one private SharedPreferences file, opened from the
 * library context on first use. Both functions pick the matching SharedPreferences call from the
 * runtime type of the value. Only Long, String, Int, Boolean and Float are handled; any other type
 * throws IllegalArgumentException.
 */
package com.zenbedex.widget.graph.library.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.zenbedex.widget.graph.library.GraphLibrary

/**
 * Opened lazily, so GraphLibrary.context must already be available when the first get or put runs.
 */
private val prefs: SharedPreferences by lazy {
    GraphLibrary.context.getSharedPreferences("broker_graph_cache", Context.MODE_PRIVATE)
}

@Suppress("UNCHECKED_CAST")
internal fun <T> getValue(
    key: String,
    defaultValue: T
): T {
    return with(prefs) {
        // A null defaultValue matches no branch, so it throws instead of returning null.
        when (defaultValue) {
            is Long -> getLong(key, defaultValue) as T
            is String -> (getString(key, defaultValue) ?: "") as T
            is Int -> getInt(key, defaultValue) as T
            is Boolean -> getBoolean(key, defaultValue) as T
            is Float -> getFloat(key, defaultValue) as T
            else -> throw IllegalArgumentException("This type Preferennces didn't support")
        }
    }
}

@SuppressLint("CommitPrefEdits")
internal fun <T> setValue(
    key: String,
    value: T
) {
    with(prefs.edit()) {
        // Each put call returns the editor itself, which is why apply() can be chained onto the
        // whole when.
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }
}
