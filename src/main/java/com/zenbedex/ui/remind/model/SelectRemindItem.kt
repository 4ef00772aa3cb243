/*
 * Reminder row offering option and explanation string arrays, with a default index and a mutable
 * selected index.
 */
package com.zenbedex.ui.remind.model

class SelectRemindItem(
    attribution: String,
    val name: String = "",
    val selectItems: Array<String> = arrayOf(),
    val selectExplain: Array<String> = arrayOf(),
    val title: String = "",
    val key: String,
    val defaultIndex: Int = 0,
    var selectedIndex: Int = 0
) : RemindBase(attribution)
