/*
 * Reminder row for an editable value, carrying input limits and a selection flag and backed by a
 * RemindSetting.
 */
package com.zenbedex.ui.remind.model

class RemindItem(
    attribution: String,
    val name: String,
    val key: String,
    val priority: Int,
    val vibrate: Boolean = false,
    val integerDigits: Int = 6,
    val decimalDigits: Int = 3,
    val maxLength: Int = 10,
    var selected: Boolean = true,
    val item: RemindSetting
) : RemindBase(attribution)
