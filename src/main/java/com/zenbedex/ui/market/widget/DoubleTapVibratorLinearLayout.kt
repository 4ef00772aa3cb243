/*
 * A LinearLayout that, while gestures are enabled, sends touch events to a GestureDetector and
 * shows a pressed state while a finger is down or moving. On a double tap it vibrates, if the
 * device has a vibrator and vibration is enabled, and then notifies the listener. The three flags
 * start with their default values, which XML attributes read during init can override.
 */
package com.zenbedex.ui.market.widget

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.LinearLayout
import com.zenbedex.R

/**
 * 能双击震动的[LinearLayout]
 */
open class DoubleTapVibratorLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /** 是否允许手势操作，包括按下效果和双击震动 **/
    var enableGesture: Boolean = true
    /** 是否允许震动反馈 **/
    var enableVibrate: Boolean = true
    /** 震动反馈的时长：毫秒 **/
    var vibrateTime: Int = 50

    /**
     * 双击操作的监听器
     */
    var onDoubleTapListener: OnDoubleTapListener? = null

    /**
     * GestureListener is an inner class, so each tap reads the current flags and listener rather
     * than values copied at construction.
     */
    private val gestureDetector: GestureDetector = GestureDetector(getContext(), GestureListener())

    private var vibrator: Vibrator

    init {
        // The !! makes construction throw a NullPointerException if the system service lookup
        // returns null.
        vibrator = getContext().getSystemService(Context.VIBRATOR_SERVICE)!! as Vibrator
        applyAttributes(context, attrs)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (enableGesture) {
            // Pressed is true only for DOWN and MOVE, so UP and CANCEL clear it and the pressed
            // drawable follows the finger. super.onTouchEvent is not called in this branch, so
            // View's own click handling does not run.
            isPressed = event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE
            return gestureDetector.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true here lets onTouchEvent return true for ACTION_DOWN; otherwise the view
         * would get no later events and no double tap would be detected.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (vibrator.hasVibrator() && enableVibrate) {
                vibrator.vibrate(vibrateTime.toLong())
            }
            onDoubleTapListener?.onDoubleTap()
            return true
        }
    }

    interface OnDoubleTapListener {
        fun onDoubleTap()
    }

    private fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
        // Each attribute falls back to the field's current value when the XML leaves it out.
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.DoubleTapVibratorLinearLayout)
        // 索引依次为：enableGesture、enableVibrate、vibrateTime
        enableGesture = attrs.getBoolean(0, enableGesture)
        enableVibrate = attrs.getBoolean(1, enableVibrate)
        vibrateTime = attrs.getInt(2, vibrateTime)
        // The TypedArray must be recycled once all values are read and must not be used
        // afterwards.
        attrs.recycle()
    }
}
