/*
 * Builds styled bubble tips, shows each at most once per tag key, and removes them again. create
 * styles a new CloseTextView through bind, which also wires a close listener. show attaches the
 * tip to a parent and posts a timed hide, and hide detaches it. The tag set in bind is required
 * later, because show uses it as the once-only flag key in the app config.
 */
package com.zenbedex.widget.bubble

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zenbedex.R
import com.zenbedex.middleware.manager.AppConfigManager

/**
 * 气泡提示管理类
 */
object BubbleTipManager {

    @JvmStatic
    fun create(
        context: Context,
        tag: String,
        content: Int,
        textColor: Int = R.color.white,
        backgroundDrawable: Int = R.drawable.background_handicap_guide
    ): CloseTextView {
        return CloseTextView(context).apply {
            bind(this, tag, content, textColor, backgroundDrawable)
        }
    }

    /**
     * Explicit three-argument overload, so Java callers also get the default colour and
     * background.
     */
    @JvmStatic
    fun create(context: Context, tag: String, content: Int): CloseTextView {
        return create(
            context,
            tag,
            content,
            R.color.white,
            R.drawable.background_handicap_guide
        )
    }

    /**
     * Applies the tag, text, colours, background and close listener; visibility is forced to
     * VISIBLE because hide leaves the view GONE, so a recycled tip can be shown again.
     */
    fun bind(bubbleTip: CloseTextView, tag: String, content: Int, textColor: Int, backgroundDrawable: Int) {
        bubbleTip.apply {
            this.tag = tag
            setText(content)
            setTextColor(ContextCompat.getColor(context, textColor))
            visibility = View.VISIBLE
            background = ContextCompat.getDrawable(context, backgroundDrawable)
            setBubbleTipHandleListener(BubbleTipHideListener(this))
        }
    }

    @JvmStatic
    fun show(bubbleTip: CloseTextView, parentViewGroup: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        bubbleTip.apply {
            // A missing or non-String tag throws, so create or bind must run before show.
            val bubbleTipKey = tag as? String ?: throw IllegalArgumentException(
                "show bubble tip delay, but not set bubble tip view tag, please check")
            this.layoutParams = layoutParams

            // Once the flag for this key is true, later calls only set the layout params and add
            // nothing.
            if (AppConfigManager.getInstance().appConfig.getBoolean(bubbleTipKey, false).not()) {
                // show only once
                AppConfigManager.getInstance().appConfig.putBoolean(bubbleTipKey, true)

                if (parent == null) {
                    parentViewGroup.addView(this)
                }
                hideAfter(this)
            }
        }
    }

    /**
     * 默认延时5秒后自动隐藏气泡提示
     */
    private fun hideAfter(closeTextView: CloseTextView, delayMills: Long = 5 * 1000) {
        closeTextView.apply {
            postDelayed(BubbleTipHideRunnable(this), delayMills)
        }
    }

    @JvmStatic
    fun hide(bubbleTip: CloseTextView) {
        // Both the close listener and the timed runnable call this; whichever runs second finds no
        // parent and does nothing.
        val parentViewGroup = bubbleTip.parent as? ViewGroup
        parentViewGroup?.apply {
            bubbleTip.visibility = View.GONE
            removeView(bubbleTip)
        }
    }
}
