/*
 * RecyclerView that is not focusable and never consumes touches, so it cannot be drag-scrolled and
 * touches fall through to its parent.
 */
package com.zenbedex.widget.tag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TagLayout : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isFocusable = false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
