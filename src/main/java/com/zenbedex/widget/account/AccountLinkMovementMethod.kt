/*
 * Tracks one touch gesture over ColoredClickableSpan links in a TextView. On down it marks the
 * span under the finger as pressed and selects its text. Moving off that span cancels the press.
 * On any other action, such as up, a still-active span is unpressed and only then handed to
 * LinkMovementMethod so its click can fire. The activeSpan field carries the pressed span from one
 * event to the next, so events must arrive in gesture order.
 */
package com.zenbedex.widget.account

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class AccountLinkMovementMethod : LinkMovementMethod() {

    /**
     * The span pressed on the last down event, or null when the gesture started off a link or has
     * slid off it.
     */
    private var activeSpan: ColoredClickableSpan? = null

    /**
     * The range is inclusive at both ends, so for a span at 4..9 an offset of 9 still counts as
     * inside.
     */
    private fun isOffsetInSpan(offset: Int, spannable: Spannable, clickableSpan: Any): Boolean {
        val spanStart = spannable.getSpanStart(clickableSpan)
        val spanEnd = spannable.getSpanEnd(clickableSpan)
        return offset in spanStart..spanEnd
    }

    private fun findClickableSpan(textView: TextView, spannable: Spannable, motionEvent: MotionEvent): ColoredClickableSpan? {
        // Turns view coordinates into layout coordinates by removing padding and adding scroll,
        // e.g. touch x 50, left padding 10, scrollX 0 gives 40.
        val x = motionEvent.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = motionEvent.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val layout: Layout = textView.layout
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        // A zero-length range returns every span touching the offset, which can be more than one;
        // only the first is considered.
        val links = spannable.getSpans(offset, offset, ColoredClickableSpan::class.java)
        if (links.isNotEmpty()) {
            val link = links[0]
            if (isOffsetInSpan(offset, spannable, link)) {
                return links[0]
            }
        }
        return null
    }

    /**
     * Always returns true, so the TextView treats every event as consumed, whether or not a link
     * was hit.
     */
    override fun onTouchEvent(textView: TextView, spannable: Spannable, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            activeSpan = findClickableSpan(textView, spannable, motionEvent)
            if (activeSpan != null) {
                activeSpan!!.pressed = true
                Selection.setSelection(spannable, spannable.getSpanStart(activeSpan), spannable.getSpanEnd(activeSpan))
            }
        } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            // Drop the pressed state once the finger leaves the span it went down on
            val touchedSpan = findClickableSpan(textView, spannable, motionEvent)
            // Identity check. Moving onto plain text (null) or another span drops the press, and
            // it is not re-armed later in the same gesture because only a down event sets
            // activeSpan.
            if (activeSpan != null && touchedSpan !== activeSpan) {
                activeSpan?.pressed = false
                activeSpan = null
                Selection.removeSelection(spannable)
            }
        } else {
            if (activeSpan != null) {
                activeSpan!!.pressed = false
                // The parent is called only while a span is still active, so a gesture that slid
                // off its link never reaches it.
                super.onTouchEvent(textView, spannable, motionEvent)
            }
            // This reset runs for every such action, so the next gesture starts with no active
            // span and no selection.
            activeSpan = null
            Selection.removeSelection(spannable)
        }
        return true
    }
}
