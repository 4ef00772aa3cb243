package com.zenbedex.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps the parent from intercepting touch events until the gesture ends.
 */
class TouchInterceptListener: View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Any other action, including move, keeps the parent from intercepting. Up or cancel
        // releases it for the next gesture.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            //触摸事件结束后恢复父视图的 touch
            v.parent.requestDisallowInterceptTouchEvent(false)
        } else {
            //禁用父容器及其父容器 touch 事件
            v.parent.requestDisallowInterceptTouchEvent(true)
        }
        // Returning false leaves the event to the view's own handling.
        return false
    }
}
