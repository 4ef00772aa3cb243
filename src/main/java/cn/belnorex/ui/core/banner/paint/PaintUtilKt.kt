/*
 * Builds paints that start as anti-aliased fills with a chosen color.
 */
package cn.belnorex.ui.core.banner.paint

import android.graphics.Color
import android.graphics.Paint

fun createPaint(colorStr: String? = null, colorRes: Int? = null): Paint {
    val paint = Paint()
    paint.utilReset(colorStr, colorRes)
    return paint
}

fun Paint.utilReset(colorStr: String? = null, colorRes: Int? = null) {
    reset()
    // colorRes wins over colorStr, and white is used when neither is given. An unparseable
    // colorStr throws.
    this.color = colorRes ?: Color.parseColor(colorStr ?: "#FFFFFF")
    isAntiAlias = true
    style = Paint.Style.FILL
    strokeWidth = 0f
}
