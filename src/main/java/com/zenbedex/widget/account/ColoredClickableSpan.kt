/*
 * Clickable text span drawn without underline in one of two colours, switched by the pressed flag
 * that AccountLinkMovementMethod sets during touch.
 */
package com.zenbedex.widget.account

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ColoredClickableSpan(private val normalColor: Int, private val pressedColor: Int) : ClickableSpan() {

    var pressed: Boolean = false

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.color = if (pressed) pressedColor else normalColor
        textPaint.isUnderlineText = false
    }
}
