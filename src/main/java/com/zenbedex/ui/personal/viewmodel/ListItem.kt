/*
 * Mutable list row: every field but enabled can change later, and both listeners default to null.
 */
package com.zenbedex.ui.personal.viewmodel

import android.view.View

class ListItem(
        var type: Int,
        var value: String = "",
        val enabled: Boolean = false,
        var clickListener: View.OnClickListener? = null,
        var checked: Boolean = false,
        var actionListener: View.OnClickListener? = null
)
