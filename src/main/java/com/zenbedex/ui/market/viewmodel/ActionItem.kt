/*
 * Carries one action entry: type code, tip text, optional description, visibility flag and two
 * optional button callbacks.
 */
package com.zenbedex.ui.market.viewmodel

import com.zenbedex.ui.personal.callback.ContextConsumer

class ActionItem(
    val type: Int,
    val tips: String,
    val description: String = "",
    val visible: Boolean = false,
    val primaryButton: ContextConsumer? = null,
    val secondaryButton: ContextConsumer? = null
)
