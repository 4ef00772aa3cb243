/*
 * Key/value setting row; only value can change, and hint defaults empty.
 */
package com.zenbedex.ui.personal.viewmodel

class SettingItem(
        val key: String,
        var value: String,
        val hint: String = "",
        val enabled: Boolean = false
)
