/*
 * Reminder row backed by a RemindSwitch instead of a full setting.
 */
package com.zenbedex.ui.remind.model

class SwitchRemindItem(
    attribution: String,
    val name: String = "",
    val key: String,
    val item: RemindSwitch
) : RemindBase(attribution)
