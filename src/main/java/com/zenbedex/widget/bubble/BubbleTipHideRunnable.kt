/*
 * Delayed task posted by BubbleTipManager that hides its tip when run.
 */
package com.zenbedex.widget.bubble

/**
 * 延时自动隐藏气泡提示
 */
class BubbleTipHideRunnable(private val bubbleTip: CloseTextView) : Runnable {

    override fun run() {
        BubbleTipManager.hide(bubbleTip)
    }
}
