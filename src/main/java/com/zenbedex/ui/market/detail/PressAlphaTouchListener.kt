/*
 * Dims a view to 30% opacity on ACTION_DOWN and restores it on any other action. It returns false
 * so the view's clicks still fire.
 */
package com.zenbedex.ui.market.detail

import android.view.MotionEvent
import android.view.View

internal object PressAlphaTouchListener : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if(event.action != MotionEvent.ACTION_DOWN)
            view.alpha = 1.0f
        else
            view.alpha = 0.3f
        return false
    }
}
