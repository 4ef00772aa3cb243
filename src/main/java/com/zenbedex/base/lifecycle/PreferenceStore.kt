/*
 * Static helpers that read, write and remove string values in App.getPrefs(). Writes use apply(),
 * which updates memory at once and saves to disk asynchronously.
 */
package com.zenbedex.base.lifecycle

import com.zenbedex.base.App

class PreferenceStore {
    companion object {
        @JvmStatic
        fun getString(key: String, defaultValue: String?): String? =
            App.getPrefs().getString(key, defaultValue)

        @JvmStatic
        fun remove(key: String) {
            App.getPrefs().edit().remove(key).apply()
        }

        @JvmStatic
        fun putString(key: String, value: String) {
            App.getPrefs().edit().putString(key, value).apply()
        }
    }
}
