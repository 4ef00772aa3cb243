/*
 * A FrameLayout that intercepts every touch event, so the children never receive touches and the
 * layout's own touch and click handling gets them.
 */
package com.zenbedex.widget.market

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

public class ClickableFrameLayout: FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs : AttributeSet?= null, defStyleAttr : Int = 0) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true;
    }
}
