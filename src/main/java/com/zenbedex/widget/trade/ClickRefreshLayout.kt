/*
 * RelativeLayout showing a tappable refresh row with text and an icon. A tap on the row goes
 * through RefreshClickHandler, which starts the icon spinning and then notifies
 * clickRefreshListener. The spin continues until the caller calls setSpinning(false). The rotation
 * animation is loaded once and reused for every start.
 */
package com.zenbedex.widget.trade

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenbedex.R

class ClickRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    var clickRefreshListener: ClickRefreshListener? = null
    private val spinAnimation: Animation

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_click_refresh, this)
        findViewById<LinearLayout>(R.id.ll_refresh_layout).setOnClickListener(RefreshClickHandler(this))

        // The interpolator set after loading overrides any in infinite_rotation, so each turn runs
        // at a constant speed.
        spinAnimation = AnimationUtils.loadAnimation(context, R.anim.infinite_rotation)
        spinAnimation.interpolator = LinearInterpolator()
    }

    fun setContentText(content: String) {
        findViewById<TextView>(R.id.tv_click_quote_refresh).text = content
    }

    /**
     * Calling startAnimation while it is already spinning restarts the same animation from its
     * beginning.
     */
    fun setSpinning(spinning: Boolean) {
        if (spinning) {
            findViewById<ImageView>(R.id.iv_refresh).startAnimation(spinAnimation)
        } else {
            findViewById<ImageView>(R.id.iv_refresh).clearAnimation()
        }
    }
}
